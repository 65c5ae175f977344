/*
 * Routes refresh work to two RefreshThreads, one for HIGH and one for LOW priority, both built
 * over the same client context and exclude filter. schedule runs a refresh at once on the caller's
 * thread, while enqueue queues it on the chosen thread. invalidate and addListener go to both
 * threads. bumpCycle counts finished refreshes and wakes threads waiting on cycleLock.
 */
package talvatra;

import java.io.IOException;

public final class RefreshScheduler {
	public static final boolean refreshOnDbChange = Constants.getBoolean("refresh.onSvnWcDbChange", false);
	/**
	 * Refreshing on wc.db changes also turns on background refresh, whatever the background
	 * setting says.
	 */
	public static final boolean refreshInBackground = refreshOnDbChange || Constants.getBoolean("refresh.background", false);

	public static final Object cycleLock = new Object();

	private static long cycleCount = 0;

	private final RefreshThread lowPriorityThread;
	private final RefreshThread highPriorityThread;

	/**
	 * Called by RefreshThread at the end of each refresh; the count uses the class monitor, and
	 * the wake-up goes to cycleLock waiters.
	 */
	public static synchronized void bumpCycle() {
		cycleCount++;
		synchronized (cycleLock) {
			cycleLock.notifyAll();
		}
	}

	public RefreshScheduler(final ClientContext2 clientContext, final ExcludeFilter filter) {
		this.lowPriorityThread = new RefreshThread(false, clientContext, filter);
		this.highPriorityThread = new RefreshThread(true, clientContext, filter);
	}

	public void startThreads() {
		this.lowPriorityThread.start();
		this.highPriorityThread.start();
	}

	public void addListener(final RefreshListener2 listener) {
		threadFor(Priority.LOW).addListener(listener);
		threadFor(Priority.HIGH).addListener(listener);
	}

	public boolean schedule(final RefreshTarget target, final Priority priority) throws IOException {
		return threadFor(priority).refresh(target);
	}

	public boolean enqueue(final RefreshTarget target, final Priority priority) {
		// The high-priority thread takes only non-recursive targets; a recursive HIGH target fails
		// this check.
		Preconditions.check(priority != Priority.HIGH || !target.isRecursive());
		return threadFor(priority).schedule(target);
	}

	public void invalidate(final SvnPath location) {
		threadFor(Priority.LOW).invalidatePath(location);
		threadFor(Priority.HIGH).invalidatePath(location);
	}

	private RefreshThread threadFor(final Priority priority) {
		if (priority == Priority.HIGH) {
			return this.highPriorityThread;
		}
		if (priority == Priority.LOW) {
			return this.lowPriorityThread;
		}
		// A null priority ends up here.
		throw new FrameException();
	}
}
