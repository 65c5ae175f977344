/*
 * Remote-state column that shows and sorts entries by their remote state label, plus a helper that
 * stores the column's visibility in a selection model.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RemoteStateColumn extends SimpleColumn {
	private static final String title = ColumnTitles.remoteStateTitle();

	/**
	 * The flag is keyed by the column title, so it is stored under "Remote State".
	 */
	public static void storeVisible(boolean visible, @NotNull SelectionModel model) {
		model.getProperties().put(title, visible);
	}

	public RemoteStateColumn() {
		super(title);
	}

	public int compareRemoteStates(@NotNull Entry entry1, @NotNull Entry entry2, boolean ascending) {
		return CompareUtil.applyOrder(CompareUtil.compare(entry1.getRemoteState(), entry2.getRemoteState()), ascending);
	}

	public String remoteStateText(@NotNull Entry entry) {
		RemoteState remoteState = entry.getRemoteState();
		// Entries without a remote state yield null text.
		return remoteState != null ? remoteState.getLabel() : null;
	}

	@Override
	public String getText(@NotNull Object object) {
		return remoteStateText((Entry) object);
	}

	@Override
	public int compareItems(@NotNull Object object1, @NotNull Object object2, boolean ascending) {
		return compareRemoteStates((Entry) object1, (Entry) object2, ascending);
	}
}
