package talvatra;

import java.util.Set;

/**
 * The nested roots added and removed by a scan, held together; neither set is copied.
 */
final class SetPair {
    final Set added;
    final Set removed;

    SetPair(Set added, Set removed) {
        this.added = added;
        this.removed = removed;
    }
}
