/*
 * Wraps a fixed string as text content: describing it appends the string unchanged, and two
 * instances are equal exactly when their strings are, so equals and hashCode agree.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** A text content without styles or links. */
public final class PlainText implements TextContent {

    /**
     * Shared empty instance; it equals any other PlainText built from an empty string.
     */
    public static final PlainText EMPTY = new PlainText("");

    private final String text;

    public PlainText(@NotNull String text) {
        this.text = text;
    }

    @NotNull
    public String getText() {
        return text;
    }

    @Override
    public void describe(@NotNull ProgressSink2 output) {
        output.append(text);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PlainText && ((PlainText) other).text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
