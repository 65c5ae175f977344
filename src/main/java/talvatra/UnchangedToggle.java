/*
 * Ties the generic view-flag toggle to the unchanged-files flag of a ViewFilter. Reading and
 * writing the flag go through the two overrides, and everything else comes from
 * ViewFlagToggleAction.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Toggles whether the view shows unchanged files. */
final class UnchangedToggle extends ViewFlagToggleAction {

    UnchangedToggle(ActionState actionState, SelectionModel selectionModel, ProjectProvider projects, ToggleStrategy strategy) {
        super(actionState, selectionModel, projects, strategy);
    }

    @Override
    protected boolean isFlagSet(@NotNull ViewFilter viewFilter) {
        return viewFilter.getViewUnchangedFiles();
    }

    @Override
    protected void setFlag(@NotNull ViewFilter viewFilter, boolean value) {
        viewFilter.setViewUnchangedFiles(value);
    }
}
