package talvatra;

import org.jetbrains.annotations.NotNull;

/** The texts of dialogs (titles, prompts), in the language of the user interface. */
public final class DialogTexts {

    private DialogTexts() {
    }

    /** The translation of the English text, or the text itself. */
    @NotNull
    public static String get(@NotNull String text) {
        // The English text itself is the lookup key.
        return Localizer.localize(text);
    }
}
