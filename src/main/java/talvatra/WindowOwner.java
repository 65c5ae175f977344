package talvatra;

/** The window that owns the dialogs of an action, over which they and its error messages are shown. */
public interface WindowOwner extends DialogDisplayer {
}
