package talvatra;

import java.util.Collection;

/**
 * Decides whether cur matches, given mySelf and the added and removed records.
 */
public interface NodeMatcher {

    boolean matches(PathNode mySelf, Collection addedRecords, Collection removedRecords, PathNode cur);
}
