package talvatra;

/**
 * A selection change cancels any pending refresh, because the counts depend only on visibility and
 * inclusion.
 */
class SummarySelectionListener implements Runnable {
	final CommitSummaryLabel summary;

	SummarySelectionListener(CommitSummaryLabel summary) {
		this.summary = summary;
	}

	@Override
	public void run() {
		summary.refreshTimer.cancel();
	}
}
