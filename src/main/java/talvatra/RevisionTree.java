package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The content of the revisions panel, built for the chosen layout: either grouped nodes (with a
 * grouping layout) or the plain revision groups, under a root of the given name.
 */
public final class RevisionTree {
    private final List groupedNodes;
    private final List revisions;
    private final String name;

    public RevisionTree(@NotNull List groupedNodes, @NotNull List revisions, @NotNull String name) {
        this.groupedNodes = Collections.unmodifiableList(new ArrayList(groupedNodes));
        this.revisions = Collections.unmodifiableList(new ArrayList(revisions));
        this.name = name;
    }

    /** The nodes of a grouping layout; empty without one. */
    @NotNull
    public List getGroupedNodes() {
        return groupedNodes;
    }

    /** The revisions shown without grouping; empty with a grouping layout. */
    @NotNull
    public List getRevisions() {
        return revisions;
    }

    @NotNull
    public String getName() {
        return name;
    }
}
