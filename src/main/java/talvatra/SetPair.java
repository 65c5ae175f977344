package talvatra;

import java.util.Set;

/**
 * Holds two sets together; neither is copied.
 */
final class SetPair {
    final Set first;
    final Set second;

    SetPair(Set first, Set second) {
        this.first = first;
        this.second = second;
    }
}
