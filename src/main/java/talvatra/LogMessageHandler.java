/*
 * Turns one message into text for a LogTextConsumer; the repository URL may be null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LogMessageHandler {
    void handle(@Nullable SvnUrl repository, String url, boolean rootRelative, @NotNull LogTextConsumer consumer);
}
