package talvatra;

/**
 * Each list change restarts the summary timer instead of refreshing the label at once.
 */
class SummaryRefreshListener implements RefreshListener {
	final CommitSummaryLabel summary;

	SummaryRefreshListener(CommitSummaryLabel summary) {
		this.summary = summary;
	}

	@Override
	public void onChange() {
		summary.refreshTimer.restart();
	}
}
