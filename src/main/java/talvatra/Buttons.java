package talvatra;

import org.jetbrains.annotations.NotNull;

/** Texts of the confirmation shown when a window is closed, or the program exited, while work is running. */
public final class Buttons {
    private Buttons() {
    }

    /** The title of the confirmation. */
    @NotNull
    public static String primary(boolean exit) {
        // Exit applies when the whole program quits; otherwise only the one window closes.
        return exit ? "Exit" : "Close Window";
    }

    /** The label of the button that confirms. */
    @NotNull
    public static String secondary(boolean exit) {
        return exit ? "Exit" : "Close";
    }
}
