package talvatra;

import org.jetbrains.annotations.NotNull;

/** A dialog button's action: it reports its button id to the dialog, as buttonPressed. */
final class ButtonAction extends Action {
    private final DialogBase dialog;
    /**
     * The id handed to buttonPressed, such as DialogBase.CANCEL.
     */
    private final int buttonId;

    ButtonAction(@NotNull DialogBase dialog, @NotNull String label, int buttonId) {
        super(label);
        this.dialog = dialog;
        this.buttonId = buttonId;
    }

    @Override
    protected void perform() {
        dialog.buttonPressed(buttonId);
    }
}
