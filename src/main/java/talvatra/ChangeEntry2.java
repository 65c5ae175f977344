/*
 * Pairs a path node with optional entry and extra collections. The constructor copies each
 * non-null collection into its own list, and the getters hand out read-only views of those copies.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ChangeEntry2 {
    private final PathNode node;
    private final List entries;
    private final List extras;

    public ChangeEntry2(PathNode node, @Nullable Collection entries, @Nullable Collection extras) {
        this.node = node;
        this.entries = entries != null ? new ArrayList(entries) : null;
        this.extras = extras != null ? new ArrayList(extras) : null;
    }

    @Override
    public String toString() {
        return this.node.toString();
    }

    public PathNode getNode() {
        return this.node;
    }

    @Nullable
    public Collection getEntries() {
        // Null is passed through rather than turned into an empty view, so callers can tell a
        // missing collection from an empty one.
        return this.entries != null ? Collections.unmodifiableCollection(this.entries) : null;
    }

    @Nullable
    public Collection getExtras() {
        return this.extras != null ? Collections.unmodifiableCollection(this.extras) : null;
    }
}
