package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Copies the log message, getRevision().getMessage(), of the selected row. Enabled only while exactly one
 * row is checked.
 */
class CopyMessageAction extends CopyActionBase {

    final RevisionChooserDialog owner;

    CopyMessageAction(RevisionChooserDialog owner, String text, Composite composite) {
        super(owner, text, composite);
        this.owner = owner;
    }

    @Override
    @NotNull
    protected String getText(@NotNull RevisionNode2 n) {
        if (n == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        String s = n.getRevision().getMessage();
        // Throws rather than copy null to the clipboard.
        if (s == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return s;
    }
}
