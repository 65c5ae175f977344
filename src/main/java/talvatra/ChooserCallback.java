package talvatra;

/** What a revision chooser shows while its log loads: busy while loading, and whether loading stops at copies. */
public interface ChooserCallback {
    /** Loading has started: the controls that would start another load are disabled. */
    void enterBusyState();

    /** Loading has ended. */
    void exitBusyState();

    /** Shows whether the log loading stops at the copy the path was made by. */
    void setStopOnCopyEnabled(boolean enabled);
}
