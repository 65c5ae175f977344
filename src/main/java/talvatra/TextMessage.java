package talvatra;

import org.jetbrains.annotations.NotNull;

/** A message of plain text shown in place of a panel's content; equal texts make equal messages. */
public final class TextMessage implements Message {
    private final String text;

    public TextMessage(@NotNull String text) {
        this.text = text;
    }

    @Override
    public void render(@NotNull ProgressSink2 sink) {
        // The text is appended as plain text.
        sink.appendText(text);
    }

    @Override
    public boolean equals(Object other) {
        // Equality rests on the text alone, as hashCode does.
        return other instanceof TextMessage && ((TextMessage) other).text.equals(text);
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
