package talvatra;

import org.jetbrains.annotations.NotNull;

/** A node of a named tree: its name among its siblings and the value it carries. */
public interface NamedNode {

    /**
     * The name only identifies the node among its siblings, not within the whole tree.
     */
    @NotNull
    String getName();

    Object getValue();
}
