package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The state one run of an output-panel command shares with the completion handlers that run after it: the lines the command reported and the locations it changed. */
public final class SessionState implements CommandInput {
    /**
     * Both collections are guarded by this object; every access is synchronized.
     */
    private final List messages = new ArrayList();
    private final Set changed = new LinkedHashSet();

    @Override
    public synchronized void add(@NotNull RepositoryLocation location) {
        // A location reported twice is kept once, at its first position.
        changed.add(location);
    }

    /** The locations the command changed, in the order it reported them. */
    @NotNull
    public synchronized Set getChangedLocations() {
        // A copy, so callers can iterate without the lock and do not see later additions.
        return Collections.unmodifiableSet(new LinkedHashSet(changed));
    }

    public synchronized void addMessage(@NotNull String message) {
        messages.add(message);
    }

    /** The reported lines, in order. */
    @NotNull
    public synchronized List getMessages() {
        return Collections.unmodifiableList(new ArrayList(messages));
    }

    /** The line reported last; null when the command reported none. */
    @Nullable
    public synchronized String getLastMessage() {
        // Cast is sound because addMessage only ever adds Strings.
        return messages.isEmpty() ? null : (String) messages.get(messages.size() - 1);
    }
}
