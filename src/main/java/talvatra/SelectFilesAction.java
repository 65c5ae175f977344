/*
 * Context action, created only when the preferences make it visible, that applies when at least
 * one item is chosen. It passes the project's files and the chosen items, as a set, to
 * TreeItemSelector.update against the selection model.
 */
package talvatra;

import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelectFilesAction extends ContextAction {

	private final SelectionModel selectionModel;

	@Nullable
	public static SelectFilesAction create(final ActionState actionState, final SelectionModel changeSetModel, final ActionContext actionContext) {
		if (!actionContext.getPrefs().isVisible()) {
			return null;
		}

		return new SelectFilesAction(actionState, changeSetModel, actionContext);
	}

	private SelectFilesAction(@NotNull ActionState actionState, @NotNull SelectionModel selectionModel, @NotNull ActionContext actionContext) {
		super(actionState, actionContext);
		this.selectionModel = selectionModel;

		updateState();
	}

	@Override
	protected boolean isApplicable(final ItemList items, final NodeSet nodes) {
		return items.getItems().size() >= 1;
	}

	@Override
	protected void performOnItems(final ActionState actionState, final ItemList items) {
		Project project = context.getProject();
		// Copying the items into a HashSet drops duplicates before the update.
		TreeItemSelector.update(project.getFiles(), new HashSet(items.getItems()), selectionModel, Icons2.ICON, Icons2.ICON, true);
	}

	@Override
	protected void performOnNodes(final ActionState actionState, final NodeSet nodes) {
	}
}
