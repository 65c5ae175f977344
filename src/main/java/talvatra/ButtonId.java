package talvatra;

/** The standard buttons a dialog can offer. */
public enum ButtonId {
    OK,
    CANCEL
}
