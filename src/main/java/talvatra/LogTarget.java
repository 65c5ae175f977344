package talvatra;

import java.util.Map;
import java.util.Set;

/** A view that shows log entries and takes the refreshed entries and their changed paths. */
public interface LogTarget {

    /** Shows the refreshed log entries with the paths each changed; runs on the UI thread. */
    void refreshLogEntries(Map logEntries, Map changedPaths);

    /** Applies what a refresh found after it has been filtered. */
    void applyRefreshState(Map logEntries, Map changedPaths);

    /** The paths the view shows expanded. */
    Set getExpandedPaths();

    /** The paths selected in the view. */
    Set getSelectedPaths();
}
