package talvatra;

import org.jetbrains.annotations.NotNull;

/** The text that tells the user how deep a working-copy directory is checked out. */
public final class DepthText {

    private DepthText() {
    }

    @NotNull
    public static String describe(@NotNull ChangeKind4 depth) {
        switch (depth) {
            case EMPTY:
                return "Only this directory";
            case FILES:
                return "Only file children";
            case IMMEDIATES:
            // CHILDREN and ALL read the same as IMMEDIATES and INFINITY; any other depth gives
            // "Unknown depth".
            case CHILDREN:
                return "Only immediate children";
            case INFINITY:
            case ALL:
                return "Fully recursive";
            default:
                return "Unknown depth";
        }
    }
}
