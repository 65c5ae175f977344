package talvatra;

import org.jetbrains.annotations.NotNull;

/** The captions of buttons in dialogs, translated for the user's language. */
public final class Captions {
    private Captions() {
    }

    /** The caption for a button, such as "Export", in the user's language. */
    @NotNull
    public static String text(@NotNull String caption) {
        // Looked up at each call; nothing is cached here.
        return Localizer.localize(caption);
    }
}
