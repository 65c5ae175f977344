package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Receives the styled text of a tree or table cell, piece by piece. */
public interface ProgressSink2 {

    /** Adds text in the current style. */
    void append(@NotNull String text);

    /** Sets the style of the text appended from now on. */
    void setStyle(@NotNull MessageType style);

    void setBold(boolean bold);

    /** Sets the indentation level of the text appended from now on. */
    void setIndent(int level);

    /** Adds text that leads to the given target, such as an issue in the bug tracker. */
    void acceptLink(@NotNull String text, @NotNull String target);

    /** Shows the text appended from now on in the style the key names, plainly for a null key. */
    default void setIcon(@Nullable TextStyle key) {
        // Only a MessageType key carries a style here; any other key, and null, fall back to
        // DEFAULT.
        setStyle(key instanceof MessageType ? (MessageType) key : MessageType.DEFAULT);
    }

    /** Greys out the text appended from now on when dimmed; otherwise the style stays. */
    default void setDimmed(boolean dimmed) {
        if (dimmed) {
            // Undimming leaves DISABLED in place until setStyle is called again.
            setStyle(MessageType.DISABLED);
        }
    }

    /** Sets off the text appended from now on; a sink without an italic face shows it bold. */
    default void setItalic(boolean italic) {
        // Passing false turns bold off as well.
        setBold(italic);
    }

    /** Adds a bold heading on a line of its own. */
    default void appendTitle(@NotNull String title) {
        setBold(true);
        append(title);
        // Bold goes off before the line break, so the newline and later text are plain; an earlier
        // bold setting is not brought back.
        setBold(false);
        append("\n");
    }

    /**
     * Appends no text; only the style changes.
     */
    default void append(@NotNull MessageType style) {
        setStyle(style);
    }

    default void append(@NotNull String text, @NotNull MessageType style) {
        setStyle(style);
        // The style stays set for text appended afterwards.
        append(text);
    }

    default void setMessageType(@NotNull MessageType style) {
        setStyle(style);
    }

    default void setText(@NotNull String text) {
        append(text);
    }

    default void report(@NotNull String text) {
        append(text);
    }

    default void appendPlain(@NotNull String text) {
        // Leaves DEFAULT set for later text as well.
        append(text, MessageType.DEFAULT);
    }

    /** Adds text set off from plain text around it. */
    default void appendAlt(@NotNull String text) {
        append(text, MessageType.HIGHLIGHT);
    }

    default void accept(@NotNull String text) {
        append(text);
    }

    default void appendText(@NotNull String text) {
        append(text);
    }

    default void appendLink(@NotNull String text, @NotNull String target) {
        acceptLink(text, target);
    }

    /** Adds a piece of text that carries a token, which makes it a link to that token. */
    default void accept(@NotNull String text, @NotNull String token) {
        // Same as appendLink, with the token as target.
        acceptLink(text, token);
    }
}
