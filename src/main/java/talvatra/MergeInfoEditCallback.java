package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/** Writes the merge info the user confirmed in the editor to svn:mergeinfo of the location; empty text deletes the property. */
final class MergeInfoEditCallback extends BackgroundTask {

    private final MergeInfoPropertyHandler handler;
    private final MergeInfoEditorDialog dialog;
    private final RepositoryLocation location;

    MergeInfoEditCallback(@NotNull MergeInfoPropertyHandler handler, @NotNull MergeInfoEditorDialog dialog, @NotNull RepositoryLocation location) {
        this.handler = handler;
        this.dialog = dialog;
        this.location = location;
    }

    @Override
    protected void run() {
        String text = dialog.getResult();
        // Surrounding blanks are trimmed and one newline is added, so "  /b:3 \n\n" becomes
        // "/b:3\n". Missing or blank text gives null, which deletes the property.
        String value = text == null || text.trim().isEmpty() ? null : text.trim() + "\n";
        FixedValueSetTask change = new FixedValueSetTask(Collections.singleton(location), "svn:mergeinfo", value, false);
        ChangeExecutor.execute(handler.context, change, MergeInfoStrings.getEditMergeInfoLabel());
    }
}
