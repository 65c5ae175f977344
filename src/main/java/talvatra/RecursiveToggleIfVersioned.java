package talvatra;

import org.jetbrains.annotations.NotNull;

/** Toggles whether the view shows unversioned files; offered only where versioning options are visible. */
final class RecursiveToggleIfVersioned extends ViewFlagToggleAction {

    RecursiveToggleIfVersioned(ActionState actionState, SelectionModel selectionModel, ProjectProvider projects, ToggleStrategy strategy) {
        super(actionState, selectionModel, projects, strategy);
    }

    @Override
    protected boolean isFlagSet(@NotNull ViewFilter viewFilter) {
        // The toggled flag is whether unversioned files are shown, read from and written to the
        // view filter.
        return viewFilter.getViewUnversionedFiles();
    }

    @Override
    protected void setFlag(@NotNull ViewFilter viewFilter, boolean value) {
        viewFilter.setViewUnversionedFiles(value);
    }
}
