/*
 * Passes each log entry on to an EntryConsumer as it arrives, wrapped in an EntryEvent, and
 * records its revision number in arrival order.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LogEntryForwarder extends CallbackBase {
    private final EntryConsumer sink;
    private final List revisions = new ArrayList();

    public LogEntryForwarder(@NotNull EntryConsumer forwardSink) {
        this.sink = forwardSink;
    }

    @Override
    public void singleMessage(@NotNull LogEntry entry) {
        revisions.add(entry.getRevision());
        EntryEvent event = new EntryEvent(entry);
        sink.accept(event);
    }
}
