/*
 * Concrete toggle that binds the shared toggle behaviour to the view filter's recursive flag,
 * reading it in isFlagSet and writing it in setFlag.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ViewRecursiveToggleAction extends ViewFlagToggleAction {
	ViewRecursiveToggleAction(ActionState actionState, SelectionModel selectionModel, ProjectProvider projects, ToggleStrategy strategy) {
		super(actionState, selectionModel, projects, strategy);
	}

	@Override
	protected boolean isFlagSet(@NotNull ViewFilter viewFilter) {
		return viewFilter.getViewRecursive();
	}

	@Override
	protected void setFlag(@NotNull ViewFilter viewFilter, boolean value) {
		viewFilter.setViewRecursive(value);
	}
}
