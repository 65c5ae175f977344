package talvatra;

import java.util.Set;

/** Sets of file statuses that commands accept. */
public final class Modes {

    /** The statuses of a versioned file that has a history in the repository, whose log can be shown. */
    public static final Set MODES = Sets.SET_B;

    private Modes() {
    }
}
