package talvatra;

import org.jetbrains.annotations.NotNull;

/** The message the message server passes on to the user at the end of its answer, with its title. */
public final class ServerMessage implements OperationEvent {
    @NotNull
    private final String title;
    @NotNull
    private final String text;

    public ServerMessage(@NotNull String title, @NotNull String text) {
        this.title = title;
        this.text = text;
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    @NotNull
    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        // Shown as the title, a colon and the text, e.g. "Notice: Please update".
        return title + ": " + text;
    }
}
