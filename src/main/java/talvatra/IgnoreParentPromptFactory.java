/*
 * Builds the confirmation for a single selection whose parent is not versioned: a PromptDialog
 * asking whether to ignore anyway and add the parents, with no detail text, initialized before it
 * is returned.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class IgnoreParentPromptFactory implements ViewFactory {
    final IgnoreMenuAction owner;

    IgnoreParentPromptFactory(IgnoreMenuAction owner) {
        this.owner = owner;
    }

    @Override
    @NotNull
    public CheckoutView create(@NotNull DialogDisplayer dialogFactory) {
        PromptDialog promptDialog = new PromptDialog(IgnoreMessages.getIgnoreKey(), IgnoreMessages.getMixedFilesIgnoreMessage(), null, IgnoreMessages.getIgnoreTitle(), false, null, dialogFactory);
        promptDialog.initialize();
        return promptDialog;
    }
}
