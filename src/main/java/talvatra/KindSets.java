package talvatra;

import java.util.Set;

/** Sets of file states that commands accept. */
public final class KindSets {

    /** The states of a versioned file that has a history in the repository, whose log can be shown. */
    public static final Set KINDS = Sets.SET_B;

    private KindSets() {
    }
}
