package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Opens the merge-info editor on the UI thread, with the svn:mergeinfo text read in the background. */
final class MergeInfoEditorTask implements EdtAction {

    private final MergeInfoPropertyHandler handler;
    @Nullable
    private final String text;
    private final RepositoryLocation location;

    MergeInfoEditorTask(@NotNull MergeInfoPropertyHandler handler, @Nullable String text, @NotNull RepositoryLocation location) {
        this.handler = handler;
        this.text = text;
        this.location = location;
    }

    @Override
    public void runInEdt(@NotNull DialogDisplayer displayer) {
        // This runs on the UI thread. The text may be null and is passed to the editor unchanged.
        handler.openEditor(text, location, displayer);
    }
}
