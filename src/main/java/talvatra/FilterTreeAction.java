/*
 * Action that selects those shown entries whose status is in a fixed set of removable statuses.
 * The static factory returns null when the preferences hide the action. The action is enabled only
 * when the base check passes, a current project exists and the change set has items. perform
 * collects matching entries from the file table if there is one, otherwise from the selection
 * model, and sets them as the selection on that same source. It then asks the model to update its
 * selection.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FilterTreeAction extends BaseAction {
	private final ProjectProvider projects;
	private final SelectionModel selectionModel;
	/**
	 * Union of the default statuses and a default set; an entry is selected only if its status is
	 * in this set.
	 */
	private final Set removableStatuses = Sets.union(Statuses.getDefault(true), Sets.DEFAULT);

	@Nullable
	public static FilterTreeAction create(final ActionState actionState, final ActionContext actionContext, final SelectionModel changeSetModel,
			final ProjectProvider projects) {
		if (!actionContext.getPrefs().isVisible()) {
			return null;
		}

		return new FilterTreeAction(actionState, changeSetModel, projects);
	}

	private FilterTreeAction(@NotNull ActionState actionState, @NotNull SelectionModel selectionModel, @NotNull ProjectProvider projects) {
		super(actionState);

		this.selectionModel = selectionModel;
		this.projects = projects;

		updateState();
	}

	@Override
	protected boolean isEnabled(@NotNull ActionState actionState) {
		if (!super.isEnabled(actionState)) {
			return false;
		}

		if (projects.getProject() == null) {
			return false;
		}

		final ChangeSet changeSet = (ChangeSet) selectionModel.getChangeSet();
		return !(changeSet == null || changeSet.getItems().isEmpty());
	}

	@Override
	protected void perform(@NotNull ActionState actionState) {
		final List list = new ArrayList();
		// In a window with a file table, its rows are the entries to choose from.
		final CheckList table = selectionModel.getFileTable();
		final List entries = table != null ? table.getRows() : selectionModel.getEntries();
		for (final Iterator iterator = entries.iterator(); iterator.hasNext();) {
			final Entry entry = (Entry) iterator.next();
			if (removableStatuses.contains(entry.getStatus())) {
				list.add(entry);
			}
		}

		// The selection goes back to the same source the entries were read from, so the table and
		// model selections stay apart.
		if (table != null) {
			table.setSelection(list);
		} else {
			selectionModel.setSelection(list);
		}
		selectionModel.updateSelection();
	}
}
