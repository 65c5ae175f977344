package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The revisions a repository table lists, newest first as given. */
public final class RepositoryModel {
    private final List entries;

    public RepositoryModel(@NotNull List entries) {
        // Copied and wrapped, so later changes to the caller's list do not reach the table.
        this.entries = Collections.unmodifiableList(new ArrayList(entries));
    }

    /**
     * The rows, each a {@link RevisionEntry}.
     */
    @NotNull
    public List getEntries() {
        return entries;
    }
}
