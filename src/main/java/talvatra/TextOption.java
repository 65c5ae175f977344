package talvatra;

import org.jetbrains.annotations.NotNull;

/** An option of a radio group or list shown by its text; options are compared by identity. */
public final class TextOption extends SimpleLabel {
    public TextOption(@NotNull String text) {
        // The text is what the option shows.
        super(text);
    }
}
