/*
 * Combo model for the annotate dialog's revision chooser that labels each item with the dialog's
 * revisionFormatter; items must be RevisionEntry instances for toItemText's cast.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class RevisionChooserModel extends ChoiceCombo {
    final AnnotateDialog owner;

    RevisionChooserModel(AnnotateDialog owner, ChoiceControl control) {
        super(control);
        this.owner = owner;
    }

    @NotNull
    protected String formatItem(@NotNull RevisionEntry item) {
        return this.owner.revisionFormatter.getLabel(item);
    }

    @Override
    @NotNull
    protected String toItemText(@NotNull Object item) {
        return this.formatItem((RevisionEntry) item);
    }
}
