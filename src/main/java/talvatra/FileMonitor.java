/*
 * Collects file-change events into a pending map and processes them one at a time on its own
 * thread. onFileEvent counts the event, pairs its path with the journal's current flags and wakes
 * the loop. runLoop takes one path and turns a change inside the admin wc.db into a low-priority
 * recursive refresh two levels up. It skips temporary, admin and lock paths, and otherwise updates
 * the database, invalidates the status cache and the scheduler, and restarts the flush timer. The
 * static event and processed counters share eventLock.
 */
package talvatra;

import java.io.IOException;
import java.util.Iterator;

final class FileMonitor extends NamedThread implements FileEventListener {
	private static final Logger log = LoggerFactory.getLogger("statuscache.filemonitor");

	private static final String adminDirPrefix = AdminDirs.ADMIN_DIR_NAME + "/";
	private static final String wcDbPrefix = AdminDirs.ADMIN_DIR_NAME + "/wc.db/";
	private static final String lockPrefix = AdminDirs.ADMIN_DIR_NAME + "/lock/";
	private static final String tmpPath = AdminDirs.ADMIN_DIR_NAME + "/tmp";

	/**
	 * Guards both counters and is notified after each path that reaches the database update, so
	 * threads can wait on it for progress.
	 */
	public static final Object eventLock = new Object();

	private static long eventCount;
	private static long processedCount;

	/** Switched by the debug menu: when on, every file event is logged. */
	private static volatile boolean logEvents;

	public static boolean isLogEvents() {
		return logEvents;
	}

	public static void setLogEvents(final boolean log) {
		logEvents = log;
	}

	public static long getEventCount() {
		synchronized (FileMonitor.eventLock) {
			return eventCount;
		}
	}

	public static long getProcessedCount() {
		synchronized (FileMonitor.eventLock) {
			return processedCount;
		}
	}

	private final ClientContext2 database;
	private final Journal resolver;
	private final StatusCache2 flushHook;
	private final PendingPathMap pendingPaths = new PendingPathMap();
	private final DelayedTimer flushTimer;
	private final RefreshScheduler scheduler;

	public FileMonitor(final ClientContext2 database, final Journal resolver, final StatusCache2 flushHook, final RefreshScheduler scheduler) {
		super("File Monitor");
		this.database = database;
		this.resolver = resolver;
		this.flushHook = flushHook;
		this.scheduler = scheduler;
		// Each restart in runLoop postpones this timer, so a burst of changes leads to a single
		// flush once the 1000 delay passes without a new processed path.
		this.flushTimer = new FlushTimer(this, 1000, false);
		this.flushTimer.start();
	}

	@Override
	public void onFileEvent(final FileEvent event) {
		synchronized (eventLock) {
			eventCount++;
		}
		if (logEvents) {
			log.info("File event: " + event);
		}
		final Flags flags = resolver.getFlags();
		synchronized (pendingPaths) {
			pendingPaths.put(SvnPath.fromString(event.getPath()), flags);
			// Wakes runLoop, which waits on this same monitor while the map is empty.
			pendingPaths.notifyAll();
		}
	}

	@Override
	protected void runLoop() {
		while (true) {
			SvnPath pendingPath = null;
			Flags pendingFlags = null;
			synchronized (pendingPaths) {
				while (pendingPaths.isEmpty()) {
					Sleeper.waitFor(pendingPaths);
				}
				// Takes only the first key that keys() yields; which path that is depends on the
				// map's iteration order.
				for (final Iterator i = pendingPaths.keys().iterator(); i.hasNext();) {
					pendingPath = (SvnPath) i.next();
					break;
				}
				pendingFlags = (Flags) pendingPaths.take(pendingPath);
			}
			if (pendingPath == null) {
				continue;
			}

			// With the setting on, a path ending in the admin dir's wc.db/ gets a recursive
			// low-priority refresh of its grandparent, the directory holding the admin dir. The
			// event then goes no further and is not counted as processed.
			if (RefreshScheduler.refreshOnDbChange && pendingPath.getPath().endsWith(wcDbPrefix)) {
				final SvnPath parent = pendingPath.getParent();
				final SvnPath grandParent = parent != null ? parent.getParent() : null;
				if (grandParent != null) {
					scheduler.enqueue(new RefreshTarget(grandParent, true), Priority.LOW);
				}
				continue;
			}

			if (isIgnored(pendingPath)) {
				continue;
			}
			try {
				database.updatePath(pendingPath, pendingFlags);
				flushHook.invalidateAll();
				scheduler.invalidate(pendingPath);
				this.flushTimer.restart();
			} catch (final IOException e) {
				log.error(e.getMessage(), e);
			}
			// Counted for every path that reached the update, including ones that failed with
			// IOException; wc.db and ignored paths are not counted.
			synchronized (eventLock) {
				processedCount++;
				eventLock.notifyAll();
			}
		}
	}

	final void flushDatabase() {
		try {
			log.debug("Flushing database");
			database.flush(false);
		} catch (final IOException e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Ignores any path containing the admin tmp path, and paths ending in the admin dir itself or
	 * its lock directory.
	 */
	private boolean isIgnored(final SvnPath pendingPath) {
		final String path = pendingPath.getPath();
		if (path.contains(tmpPath) || path.endsWith(adminDirPrefix) || path.endsWith(lockPrefix)) {
			return true;
		}
		return false;
	}
}
