/*
 * Fills a submenu with the owning dialog's copy-message and copy-revision actions, which it reads
 * from the dialog's fields, so the dialog must create both actions first.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class CopyActionsContributor extends SubmenuContributor {

    final RevisionChooserDialog owner;

    CopyActionsContributor(RevisionChooserDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void addCopyActions(@NotNull SubmenuBuilder builder) {
        if (builder == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        builder.add(owner.copyMessageAction);
        builder.add(owner.copyRevisionAction);
    }
}
