/*
 * Reads the svn:mergeinfo property at a repository location and returns a MergeInfoEditorTask that
 * carries the current text. openEditor then shows a MergeInfoEditorDialog and gives it a
 * MergeInfoEditCallback bound to this handler and the location. The action context is kept in a
 * package-visible field for those later steps.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MergeInfoPropertyHandler
        extends PropertyReader {
    final ActionContext context;

    public MergeInfoPropertyHandler(@NotNull final RepositoryLocation location, final ActionContext context) {
        super(location, "svn:mergeinfo");
        if (location == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        this.context = context;
    }

    @Override
    @Nullable
    protected EdtAction compute(@NotNull final RepositoryLocation location, @NotNull final List properties, @NotNull final ClientContext context) {
        if (location == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (properties == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        String textValue;
        // With no properties the property is unset, so the editor task gets null text.
        if (properties.isEmpty()) {
            textValue = null;
        }
        else {
            // Any other shape, such as two properties or one with a different name, returns null,
            // so no editor task is created.
            if (properties.size() != 1 || !((PropertyValue) properties.get(0)).getName().equals("svn:mergeinfo")) {
                return null;
            }
            textValue = ((PropertyValue) properties.get(0)).getTextValue();
        }
        return new MergeInfoEditorTask(this, textValue, location);
    }

    void openEditor(final String s, final RepositoryLocation repositoryLocation, final DialogDisplayer dialogDisplayer) {
        // The dialog starts with s as its text; null gives an empty parse-free start.
        final MergeInfoEditorDialog dialog = new MergeInfoEditorDialog(s, dialogDisplayer);
        dialog.open(new MergeInfoEditCallback(this, dialog, repositoryLocation));
    }
}
