package talvatra;

import org.jetbrains.annotations.NotNull;

/** The platform differences a compare dialog allows for; the dialog keeps one for its lifetime. */
final class CrossHelper {

    private CrossHelper() {
    }

    /** The helper for the platform the program runs on. */
    @NotNull
    static CrossHelper create() {
        // The helper holds no state; each call returns a new instance.
        return new CrossHelper();
    }
}
