package talvatra;

import org.jetbrains.annotations.NotNull;

/** One notice the message server lists for the users of the program. */
public final class ServerNotice implements OperationProgress {
    @NotNull
    private final String text;

    public ServerNotice(@NotNull String text) {
        this.text = text;
    }

    @NotNull
    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        // The notice is shown as its bare text, with nothing added.
        return text;
    }
}
