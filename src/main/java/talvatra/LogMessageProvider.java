/*
 * Supplies the log message handler, which may be null.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public interface LogMessageProvider {
    @Nullable
    LogMessageHandler getHandler();
}
