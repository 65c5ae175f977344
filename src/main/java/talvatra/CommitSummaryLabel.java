/*
 * Counts only items that appear in both the check list's items and its visible rows, keeping
 * directories apart from files; items that are neither are skipped. The constructor's listeners
 * link list changes to the timer and selection changes to an immediate refresh.
 */
package talvatra;

import java.util.Iterator;

import org.eclipse.swt.widgets.Label;

/**
 * Shows counts of included items against visible items, e.g. "2 from 5 files, 1 directory". List
 * changes restart a timer with a 250 delay, and selection changes refresh the label and cancel it.
 */
final class CommitSummaryLabel {
	private final CheckList checkList;
	private final Label label;
	final UiDelayTimer refreshTimer;

	public CommitSummaryLabel(CheckList checkList, Label label) {
		this.checkList = checkList;
		this.label = label;
		refreshTimer = new SummaryRefreshTimer(this, 250, true, label);

		checkList.addChangeListener(new SummaryRefreshListener(this));
		checkList.addSelectionListener(new SummarySelectionListener(this));
	}

	final void refresh() {
		int selectedFiles = 0;
		int totalFiles = 0;

		int selectedDirs = 0;
		int totalDirs = 0;

		for (final Iterator iterator = checkList.getItems().iterator(); iterator.hasNext(); ) {
			final CommitItem item = (CommitItem) iterator.next();
			// Items filtered out of the visible rows are not counted at all.
			if (!checkList.getRows().contains(item)) {
				continue;
			}

			final WorkingPath path = item.getItem().getPath();
			if (path.isDirectory()) {
				totalDirs++;
				if (item.isIncluded()) {
					selectedDirs++;
				}
			} else if (path.isFile()) {
				totalFiles++;
				if (item.isIncluded()) {
					selectedFiles++;
				}
			}
		}

		StringBuilder builder = new StringBuilder();
		appendCount(selectedFiles, totalFiles, "file", "files", builder);
		appendCount(selectedDirs, totalDirs, "directory", "directories", builder);

		label.setText(builder.toString());
	}

	private void appendCount(int selected, int total, String singularLabel, String pluralLabel, StringBuilder builder) {
		// This holds because each included item counted is also counted in the total.
		Preconditions.check(selected <= total);
		// A kind with no items adds nothing; for example, no directories gives just "2 from 5
		// files".
		if (total == 0) {
			return;
		}

		if (builder.length() > 0) {
			builder.append(", ");
		}

		// When all items are included only the total shows: 3 of 3 files reads "3 files".
		if (selected < total) {
			builder.append(selected);
			builder.append(" from ");
		}
		builder.append(total);
		builder.append(" ");

		// The plural is used only above one, so a single item reads "1 file".
		builder.append(total > 1 ? pluralLabel : singularLabel);
	}
}
