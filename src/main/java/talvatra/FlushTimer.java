/*
 * Delayed timer whose timeout asks its FileMonitor to flush the database, so flushes follow file
 * events after a delay.
 */
package talvatra;

class FlushTimer extends DelayedTimer {
	final FileMonitor monitor;

	FlushTimer(final FileMonitor monitor, final long delay, final boolean autoStart) {
		super(delay, autoStart);
		this.monitor = monitor;
	}

	@Override
	protected void onTimeout() {
		monitor.flushDatabase();
	}
}
