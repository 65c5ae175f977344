/*
 * Keeps every log entry that the log callback delivers, in arrival order.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.subversion.javahl.callback.LogMessageCallback;
import org.jetbrains.annotations.NotNull;

public class LogMessageCollector extends CallbackBase implements LogMessageCallback {
    private final List entries = new ArrayList();

    @Override
    public void singleMessage(@NotNull LogEntry entry) {
        this.entries.add(entry);
    }

    /**
     * A read-only view backed by the live list, so entries added later still show through it.
     */
    public List getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public boolean hasEntries() {
        return !entries.isEmpty();
    }
}
