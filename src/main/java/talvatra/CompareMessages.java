package talvatra;

import org.jetbrains.annotations.NotNull;

/** Labels and descriptions of the Compare and Log entries of the output window. */
public final class CompareMessages {
    private CompareMessages() {
    }

    /** The menu text of the Compare entry. */
    @NotNull
    public static String getCompareKey() {
        // The menu text and the tool bar text are asked for separately, though both localize the
        // same string.
        return Localizer.localize("Compare");
    }

    /** The tool bar text of the Compare button. */
    @NotNull
    public static String getCompareLabel() {
        return Localizer.localize("Compare");
    }

    @NotNull
    public static String getCompareDescription() {
        return Localizer.localize("Compare the selected file with its state before the command.");
    }

    @NotNull
    public static String getLogLabel() {
        return Localizer.localize("Log");
    }

    @NotNull
    public static String getLogDescription() {
        return Localizer.localize("Show the log of the selected item.");
    }
}
