package talvatra;

import org.jetbrains.annotations.NotNull;

/** Toggles whether the view shows files changed in the repository; offered only where versioning options are visible. */
final class IgnoredToggleIfVersioned extends ViewFlagToggleAction {

    IgnoredToggleIfVersioned(ActionState actionState, SelectionModel selectionModel, ProjectProvider projects, ToggleStrategy strategy) {
        super(actionState, selectionModel, projects, strategy);
    }

    @Override
    protected boolean isFlagSet(@NotNull ViewFilter viewFilter) {
        // Despite the class name, this reads ViewRemoteChanged2, not the ignored-files flag.
        return viewFilter.getViewRemoteChanged2();
    }

    @Override
    protected void setFlag(@NotNull ViewFilter viewFilter, boolean value) {
        // Writes the same ViewRemoteChanged2 flag that isFlagSet reads.
        viewFilter.setViewRemoteChanged2(value);
    }
}
