package talvatra;

import org.jetbrains.annotations.NotNull;

/** An edge of the revision graph: a line drawn at the node it leads to, from the source it starts at, dashed or solid. */
public class GraphEdge extends GraphLine {
    @NotNull
    private final Object source;
    private final boolean dashed;

    /** An edge from the source to the target node, in a lane of its own until the layout places it. */
    public GraphEdge(@NotNull Object source, @NotNull Object target, boolean dashed) {
        // The lane starts without an index; the layout sets it later, and until then getIndex
        // answers null.
        super(target, new Lane());
        this.source = source;
        this.dashed = dashed;
    }

    /** What the edge starts at. */
    @NotNull
    public Object getSource() {
        return source;
    }

    /** Whether the edge is drawn dashed rather than solid. */
    public boolean isDashed() {
        return dashed;
    }
}
