/*
 * Ties the inherited view-flag toggle to one flag of the view filter, the one for ignored files,
 * read by isFlagSet and written by setFlag; the constructor passes everything on unchanged.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Toggles whether the view shows ignored files. */
final class IgnoredToggle extends ViewFlagToggleAction {

    IgnoredToggle(ActionState actionState, SelectionModel selectionModel, ProjectProvider projects, ToggleStrategy strategy) {
        super(actionState, selectionModel, projects, strategy);
    }

    @Override
    protected boolean isFlagSet(@NotNull ViewFilter viewFilter) {
        return viewFilter.getViewIgnoredFiles();
    }

    @Override
    protected void setFlag(@NotNull ViewFilter viewFilter, boolean value) {
        viewFilter.setViewIgnoredFiles(value);
    }
}
