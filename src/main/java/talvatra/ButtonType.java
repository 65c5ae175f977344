package talvatra;

/** The role of a dialog button: one that goes ahead with the dialog's work, or the one that cancels it. */
public enum ButtonType {
    AFFIRMATION,
    /**
     * For this type ButtonBar closes the dialog with DialogBase.CANCEL.
     */
    CANCEL
}
