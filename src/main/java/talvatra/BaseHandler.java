package talvatra;

import org.jetbrains.annotations.NotNull;

/** Handles the messages of a queued request; by default it passes each message on to its target. */
abstract class BaseHandler {
    private final Target target;

    BaseHandler(@NotNull Target target) {
        this.target = target;
    }

    public void handle(@NotNull String message, int code) {
        target.accept(message, code);
    }
}
