package talvatra;

import org.jetbrains.annotations.NotNull;

/** Texts of the question whether to close the project window or exit the program. */
public final class ConfirmTexts {
    private ConfirmTexts() {
    }

    @NotNull
    public static String getTitle(boolean exit) {
        // The title and the OK label use the same word, so the button repeats the title.
        return Localizer.localize(exit ? "Exit" : "Close");
    }

    @NotNull
    public static String getOkLabel(boolean exit) {
        return Localizer.localize(exit ? "Exit" : "Close");
    }

    @NotNull
    public static String getMessage() {
        // The same question is asked for closing and for exiting.
        return Localizer.localize("Do you really want to close the project?");
    }

    @NotNull
    public static String getDetails() {
        return Localizer.localize("You can turn this question off in the preferences.");
    }
}
