/*
 * Copy action whose clipboard text is the selected row's revision number.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class CopyRevisionAction extends CopyActionBase {

    final RevisionChooserDialog owner;

    CopyRevisionAction(RevisionChooserDialog owner, String text, Composite composite) {
        super(owner, text, composite);
        this.owner = owner;
    }

    @Override
    @NotNull
    protected String getText(@NotNull RevisionNode2 n) {
        if (n == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // String.valueOf writes the numeric revision as decimal text; for example, revision 1234
        // becomes "1234".
        String s = String.valueOf(n.getRevision().getRevision());
        if (s == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return s;
    }
}
