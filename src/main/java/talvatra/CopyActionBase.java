/*
 * Base for actions that copy text about the dialog's selected revision row to the clipboard;
 * subclasses supply the text through getText, while perform finds the row and the display.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

abstract class CopyActionBase extends Action {

    private final Composite composite;
    final RevisionChooserDialog owner;

    @NotNull
    protected abstract String getText(@NotNull RevisionNode2 node);

    protected CopyActionBase(RevisionChooserDialog owner, String text, Composite composite) {
        super(text);
        this.owner = owner;
        this.composite = composite;
    }

    @Override
    protected void perform() {
        // The cast expects the table's rows to be RevisionNode2; with no selected row nothing is
        // copied.
        RevisionNode2 n = (RevisionNode2) owner.revisionTable.getSelectedRow();
        if (n == null) {
            return;
        }

        Clipboard.copy(getText(n), composite.getDisplay());
    }
}
