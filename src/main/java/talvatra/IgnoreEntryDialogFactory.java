/*
 * Supplies the single-selection name dialog. createEntryDialog builds an IgnoreEntryDialog
 * prefilled with IgnoreActions.getInitialName for the stored paths, and create delegates to it.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class IgnoreEntryDialogFactory implements ViewFactory {
    final List paths;
    final IgnoreMenuAction owner;

    IgnoreEntryDialogFactory(IgnoreMenuAction owner, List paths) {
        this.owner = owner;
        this.paths = paths;
    }

    @NotNull
    public IgnoreEntryDialog createEntryDialog(@NotNull DialogDisplayer dialogFactory) {
        // A null initial name makes the dialog start with patternRadio selected and the name field
        // disabled.
        IgnoreEntryDialog ignoreEntryDialog = new IgnoreEntryDialog(IgnoreActions.getInitialName(this.paths), dialogFactory);
        return ignoreEntryDialog;
    }

    @Override
    @NotNull
    public CheckoutView create(@NotNull DialogDisplayer dialogFactory) {
        IgnoreEntryDialog ignoreEntryDialog = this.createEntryDialog(dialogFactory);
        return ignoreEntryDialog;
    }
}
