/*
 * Refreshes directory trees through the client context on its own thread, fed by five queues;
 * runLoop takes only from queue 0. schedule drops a target that overlaps the running or any queued
 * one, and otherwise appends it to queue 4 and starts the pipe timer. raisePriority moves every
 * queued target up one queue, so a new target needs four raises to reach queue 0. invalidatePath
 * sends targets that touch a changed path back to queue 4. The queues array's monitor guards all
 * queue state and current.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class RefreshThread extends NamedThread {
	private static final Object staticLock = new Object();

	/**
	 * Both are read once, limited to the range 0 to Integer.MAX_VALUE and default to 10000;
	 * throttle uses them as milliseconds.
	 */
	private static final int workCycle = Constants.getInt("refresh.workCycle", 0, Integer.MAX_VALUE, 10000);
	private static final int sleepCycle = Constants.getInt("refresh.sleepCycle", 0, Integer.MAX_VALUE, 10000);

	private final Logger log;

	final ClientContext2 clientContext;
	private final ExcludeFilter excludeFilter;

	/**
	 * Queue 4 is where new and degraded targets enter; queue 0 is the one runLoop takes from.
	 */
	final List[] queues;
	private final List listeners = new ArrayList();
	private final DelayedTimer pipeTimer;
	private final boolean highPriority;

	/**
	 * Target that runLoop is refreshing, null while it waits; schedule refuses targets that this
	 * one covers.
	 */
	private RefreshTarget current;
	/**
	 * Although each thread has its own field, it is read and written under the static lock that
	 * both threads share.
	 */
	private long lastRefreshTime;

	public RefreshThread(final boolean highPriority, final ClientContext2 clientContext, final ExcludeFilter excludeFilter) {
		super("Refresh Thread (" + (highPriority ? "high" : "low") + ")");
		this.highPriority = highPriority;
		this.log = LoggerFactory.getLogger("statuscache.refresher." + (highPriority ? "high" : "low"));
		this.clientContext = clientContext;
		this.excludeFilter = excludeFilter;
		this.queues = new List[5];
		for (int i = 0; i < queues.length; ++i) {
			queues[i] = new ArrayList();
		}
		this.pipeTimer = new PipeTimer(this, 300, false);
		setPriority(highPriority ? Thread.NORM_PRIORITY : Thread.MIN_PRIORITY);
	}

	@Override
	protected void runLoop() {
		while (true) {
			synchronized (queues) {
				current = null;
				while (queues[0].isEmpty()) {
					Sleeper.waitFor(queues);
				}
				// Takes the oldest target in queue 0; refresh then runs outside the lock, so
				// schedule and raisePriority are not blocked during a refresh.
				current = (RefreshTarget) queues[0].remove(0);
			}
			try {
				refresh(current);
			} catch (final IOException e) {
				log.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Also called directly by RefreshScheduler.schedule on the caller's thread. Queued targets
	 * that this one covers are removed first, even if the location then proves not to be a
	 * directory and false is returned.
	 */
	public boolean refresh(final RefreshTarget target) throws IOException {
		removeDuplicates(target);

		final File file = target.getLocation().toFile();
		if (!file.isDirectory()) {
			return false;
		}

		// Debug logging adds the current stack trace, folded onto one line, so the log shows where
		// the refresh was requested.
		if (log.isDebugEnabled()) {
			final StringWriter writer = new StringWriter();
			final PrintWriter printer = new PrintWriter(writer);
			new Exception().printStackTrace(printer);
			printer.flush();
			log.debug("Refreshing '" + file + "' (recursive=" + target.isRecursive() + "): " + writer.toString().replace("\r\n", "\n").replace("\r", "\n").replace("\n", " "));
		}

		synchronized (staticLock) {
			lastRefreshTime = System.currentTimeMillis();
		}

		// One-element array handed to RefreshVisitor and read back for the log line below.
		final int[] counter = new int[]{
			0
		};
		final Flags flags = clientContext.createFlags();
		final List collapsePaths = new ArrayList();
		final RefreshVisitor refreshVisitor = new RefreshVisitor(this, counter, flags, collapsePaths);
		// collapsePaths is handed to the visitor, and its entries are handled after the main tree
		// refresh and flush.
		final List recurse = excludeFilter.scan(file, target.isRecursive(), refreshVisitor);

		clientContext.refreshTree(flags, file, target.isRecursive());
		clientContext.flush(true);

		if (!recurse.isEmpty() && target.isRecursive()) {
			log.info("Recursively refresh " + counter[0] + " states for in " + recurse);
		}

		// Each collapsed directory is written as an incomplete, unversioned directory status and
		// its tree is refreshed with a separate set of flags. A single flush follows the loop.
		if (collapsePaths.size() > 0) {
			final Flags collapseFlags = clientContext.createFlags();
			for (final Iterator i = collapsePaths.iterator(); i.hasNext();) {
				final File collapseFile = (File) i.next();
				log.info("Invalidating " + collapseFile);
				final StatusInfo info = StatusInfo.create(collapseFile, NodeKind.DIRECTORY, NodeStatus3.incompleteStatus, ConflictState.unchangedStatus, false, false, LockStatus.unversionedStatus);
				clientContext.applyStatuses(collapseFlags, Collections.singletonList(info));
				clientContext.refreshTree(collapseFlags, collapseFile, target.isRecursive());
			}
			clientContext.flush(false);
		}

		// Reached only when the location was a directory.
		RefreshScheduler.bumpCycle();

		synchronized (listeners) {
			for (final Iterator i = listeners.iterator(); i.hasNext();) {
				final RefreshListener2 listener = (RefreshListener2) i.next();
				listener.onRefresh();
			}
		}
		return true;
	}

	/**
	 * Refuses a target that is covered by the running target or by any queued one. Otherwise it
	 * removes the queued targets this one covers, appends it to queue 4 and starts the pipe timer.
	 * For example, with /a queued recursively, scheduling /a/b returns false.
	 */
	public boolean schedule(final RefreshTarget target) {
		synchronized (queues) {
			if (current != null && overlaps(current, target)) {
				return false;
			}

			for (int i = 0, queuesLength = queues.length; i < queuesLength;) {
				final List queue = queues[i];
				for (final Iterator j = queue.iterator(); j.hasNext();) {
					final RefreshTarget existing = (RefreshTarget) j.next();
					if (overlaps(existing, target)) {
						return false;
					}
				}
				++i;
			}

			removeDuplicates(target);

			log.trace("Adding target " + target + " to schedule-queue.");

			queues[4].add(target);
			kick();
			return true;
		}
	}

	public void addListener(final RefreshListener2 listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	/**
	 * Only queues 0 to 3 are checked. A target at this exact path, or a recursive target above it,
	 * goes back to queue 4 and must be raised again; targets already in queue 4 stay where they
	 * are.
	 */
	public void invalidatePath(final SvnPath location) {
		synchronized (queues) {
			for (int i = 0; i < 4; ++i) {
				for (final Iterator j = queues[i].iterator(); j.hasNext();) {
					final RefreshTarget target = (RefreshTarget) j.next();
					if (target.getLocation().getCanonicalKey().equals(location.getCanonicalKey()) || target.getLocation().isAncestorOf(location, true) && target.isRecursive()) {
						log.trace("Degrading target " + target + " to last pipe.");
						j.remove();
						queues[4].add(target);
						kick();
					}
				}
			}
		}

		// In background mode, the low-priority thread also schedules a shallow refresh of the
		// changed path's parent.
		if (!RefreshScheduler.refreshInBackground || highPriority) {
			return;
		}

		final SvnPath parentLocation = location.getParent();
		if (parentLocation != null) {
			schedule(new RefreshTarget(parentLocation, false));
		}
	}

	private void kick() {
		synchronized (queues) {
			pipeTimer.start();
		}
	}

	/**
	 * Removes from all five queues every queued target that target covers.
	 */
	private void removeDuplicates(final RefreshTarget target) {
		synchronized (queues) {
			for (final List queue : queues) {
				for (final Iterator j = queue.iterator(); j.hasNext();) {
					final RefreshTarget next = (RefreshTarget) j.next();
					if (overlaps(target, next)) {
						j.remove();
					}
				}
			}
		}
	}

	/**
	 * Moves queue i into queue i-1 for i from 1 to 4 in that order. Each queue is emptied before
	 * the next one moves in, so every target rises exactly one step per call. Wakes runLoop, and
	 * restarts the pipe timer if any target moved.
	 */
	final void raisePriority() {
		synchronized (queues) {
			boolean empty = true;
			for (int i = 1; i <= 4; ++i) {
				final List currentQueue = queues[i];
				final List parentQueue = queues[i - 1];

				for (final Iterator j = currentQueue.iterator(); j.hasNext();) {
					final RefreshTarget target = (RefreshTarget) j.next();
					log.trace("Raising target " + target + " to pipe " + (i - 1));
					parentQueue.add(target);
					empty = false;

				}
				currentQueue.clear();
			}
			queues.notifyAll();
			if (!empty) {
				this.pipeTimer.restart();
			}
		}
	}

	/**
	 * The low-priority thread sleeps sleepCycle ms once a workCycle has passed since the last
	 * refresh or sleep. Both threads share the static lock, so it is not held while sleeping.
	 */
	final void throttle() {
		// Also a no-op when sleepCycle is 0.
		if (highPriority || sleepCycle == 0) {
			return;
		}
		synchronized (staticLock) {
			// With both defaults at 10000, a call made 12000 ms after the last refresh sleeps
			// 10000 ms and then resets the timestamp; a call made after 8000 ms returns at once.
			if (System.currentTimeMillis() < lastRefreshTime + workCycle) {
				return;
			}
		}
		try {
			log.debug("Going to sleep for " + sleepCycle + " to alleviate the system ...");
			// An interrupt ends the sleep early, and the timestamp is still reset.
			Thread.sleep(sleepCycle);
		} catch (InterruptedException ignored) {
		}
		synchronized (staticLock) {
			lastRefreshTime = System.currentTimeMillis();
		}
	}

	/**
	 * True when target covers other: same location with target recursive or other shallow, or
	 * target recursive and an ancestor of other. The test is one-way, so a shallow target does not
	 * cover a recursive one at the same path.
	 */
	private static boolean overlaps(final RefreshTarget target, final RefreshTarget other) {
		final PathCollection paths = new PathCollection();
		paths.add(target.getLocation());
		if (paths.contains(other.getLocation()) && (target.isRecursive() || !other.isRecursive())) {
			return true;
		}
		if (target.isRecursive() && target.getLocation().isAncestorOf(other.getLocation(), true)) {
			return true;
		}
		return false;
	}
}
