package talvatra;

import org.jetbrains.annotations.NotNull;

/** The names of the tool bars of the changes view. */
public final class Toolbars {

    private Toolbars() {
    }

    @NotNull
    public static String filter() {
        // Plain literals; nothing here passes them through the Localizer.
        return "Filter";
    }

    @NotNull
    public static String recursive() {
        return "Recursive";
    }

    @NotNull
    public static String window() {
        return "Window";
    }
}
