/*
 * Builds the confirmation prompt for ignoring a multi-item selection: create makes a PromptDialog
 * whose question is the singular or plural directory wording picked by multiple, with the caller's
 * message as detail text, then initializes it and returns it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class IgnoreChoicePromptFactory implements ViewFactory {
    /**
     * True when more than one target is selected; it selects the plural question in
     * getIgnoreConfirmMessage.
     */
    final boolean multiple;
    final String message;
    final IgnoreMenuAction owner;

    IgnoreChoicePromptFactory(IgnoreMenuAction owner, boolean multiple, String message) {
        this.owner = owner;
        this.multiple = multiple;
        this.message = message;
    }

    @Override
    @NotNull
    public CheckoutView create(@NotNull DialogDisplayer dialogFactory) {
        PromptDialog promptDialog = new PromptDialog(IgnoreMessages.getIgnoreKey(), IgnoreMessages.getIgnoreConfirmMessage(this.multiple), this.message, IgnoreMessages.getIgnoreTitle(), false, null, dialogFactory);
        promptDialog.initialize();
        return promptDialog;
    }
}
