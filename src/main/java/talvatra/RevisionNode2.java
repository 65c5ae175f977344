package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A row of the revision chooser: a log entry with the names of the merge sources found for it.
 */
public final class RevisionNode2 implements RevisionItem {
    @NotNull
    private final LogEntry2 entry;
    @NotNull
    private final List sources;
    private final boolean merged;

    /** sources may be null for an entry no merge source is known for yet. */
    public RevisionNode2(@NotNull LogEntry2 entry, @Nullable List sources, boolean merged) {
        this.entry = entry;
        this.sources = sources != null ? new ArrayList(sources) : new ArrayList();
        this.merged = merged;
    }

    @Override
    @NotNull
    public LogEntry2 getRevision() {
        return entry;
    }

    /** A row stands for its entry alone, so its URL is the one the log was read for. */
    @Override
    @Nullable
    public SvnUrl getRepository() {
        return null;
    }

    /** The merge sources' names joined by ", ", or null when none is known. */
    @Nullable
    public String getName() {
        return sources.isEmpty() ? null : String.join(", ", sources);
    }

    /** Records a merge source of the entry, each name once. */
    public void addSource(@Nullable String source) {
        if (source != null && !sources.contains(source)) {
            sources.add(source);
        }
    }
}
