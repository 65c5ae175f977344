package talvatra;

import org.jetbrains.annotations.NotNull;

/** Where a handler's messages go: it shows or records each message with its code. */
interface Target {

    void accept(@NotNull String message, int code);
}
