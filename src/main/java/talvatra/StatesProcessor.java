package talvatra;

import java.util.List;
import java.util.Map;

/**
 * Turns the paths a shell asks about into per-file states.
 */
public interface StatesProcessor {
    /**
     * Processes the {@code entries} and returns the file status as a map out
     *
     * @param entries    IN: the requested paths
     * @param relevant   OUT: the set of {@code File}s that are relevant from those
     * @param statusMap  OUT: the status per file
     * @return the success status of the processing (if false, the shell is answered with "not applicable")
     */
    boolean process(List<String> entries, List relevant, Map statusMap);
}
