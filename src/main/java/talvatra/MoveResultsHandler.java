/*
 * Callback that receives the set of move candidate groups once detection finishes.
 */
package talvatra;

import java.util.Set;

public interface MoveResultsHandler {
    void handleResults(Set results);
}
