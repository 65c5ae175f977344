/*
 * Timer that refreshes the summary label when it fires; CommitSummaryLabel creates it with a delay
 * of 250 and repeat set.
 */
package talvatra;

import org.eclipse.swt.widgets.Control;

class SummaryRefreshTimer extends UiDelayTimer {
	final CommitSummaryLabel summary;

	SummaryRefreshTimer(CommitSummaryLabel summary, int delay, boolean repeat, Control control) {
		super(delay, repeat, control);
		this.summary = summary;
	}

	@Override
	protected void onTimer() {
		summary.refresh();
	}
}
