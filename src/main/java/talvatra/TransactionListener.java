package talvatra;

import java.util.Map;

/** Takes the log entries that the transactions window has shown, and hears when it has nothing left to mark as seen. */
public interface TransactionListener {

    /** The entries and their changed paths that the window has shown to the user; runs on the UI thread. */
    void refreshLogEntries(Map logEntries, Map changedPaths);

    /** The window has no pending refreshes left. */
    void onIdle();
}
