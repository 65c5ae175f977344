/*
 * Writes log messages straight to a consumer and is its own provider, through a shared stateless
 * instance. handle checks the thread, ignores a null message, and turns each newline into a space
 * unless isDate is set. For example, "a\nb" becomes "a b". Only accept is called on the consumer,
 * never acceptLink.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class LogEntryWriter implements LogMessageHandler, LogMessageProvider {
    public static final LogEntryWriter INSTANCE = new LogEntryWriter();

    @Override
    public void handle(SvnUrl fromRepository, String message, boolean isDate, @NotNull LogTextConsumer consumer) {
        Environment.checkThread();
        if (message == null) {
            return;
        }
        if (!isDate) {
            message = message.replace('\n', ' ');
        }
        consumer.accept(message);
    }

    @Override
    @NotNull
    public LogMessageHandler getHandler() {
        return this;
    }
}
