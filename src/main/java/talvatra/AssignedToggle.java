/*
 * Ties the shared view-flag toggle to one ViewFilter flag: both reading the toggle's state and
 * setting it go to the filter's assigned-to-change-set flag.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Toggles whether the view shows files assigned to a change set. */
final class AssignedToggle extends ViewFlagToggleAction {

    AssignedToggle(ActionState actionState, SelectionModel selectionModel, ProjectProvider projects, ToggleStrategy strategy) {
        super(actionState, selectionModel, projects, strategy);
    }

    @Override
    protected boolean isFlagSet(@NotNull ViewFilter viewFilter) {
        return viewFilter.getViewAssignedToChangeSet();
    }

    @Override
    protected void setFlag(@NotNull ViewFilter viewFilter, boolean value) {
        viewFilter.setViewAssignedToChangeSet(value);
    }
}
