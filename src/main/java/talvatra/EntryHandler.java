package talvatra;

import org.jetbrains.annotations.NotNull;

/** Receives the log entries of a log walk one event at a time, in the order the log reports them (nested entries closed by an end marker). */
public interface EntryHandler {

    void handle(@NotNull EntryEvent event);
}
