package talvatra;

/**
 * A selection change (a click on a row's check box selects the row too) refreshes the label at once
 * and stops the timer, so a list change just before it is counted.
 */
class SummarySelectionListener implements Runnable {
	final CommitSummaryLabel summary;

	SummarySelectionListener(CommitSummaryLabel summary) {
		this.summary = summary;
	}

	@Override
	public void run() {
		summary.refresh();
		summary.refreshTimer.cancel();
	}
}
