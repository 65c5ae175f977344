/*
 * On each check-list change, restarts the summary's delay timer instead of refreshing at once.
 */
package talvatra;

class SummaryRefreshListener implements Runnable {
	final CommitSummaryLabel summary;

	SummaryRefreshListener(CommitSummaryLabel summary) {
		this.summary = summary;
	}

	@Override
	public void run() {
		summary.refreshTimer.restart();
	}
}
