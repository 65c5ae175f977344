package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A line of the revision graph drawn from a node, in the lane the layout gave it. */
public class GraphLine {
    private final Object node;
    private final Lane lane;

    /**
     * The lane is stored as given, so an index set on it later is what getLane shows.
     */
    public GraphLine(@NotNull Object node, @NotNull Lane lane) {
        this.node = node;
        this.lane = lane;
    }

    /**
     * The graph node the line starts at.
     */
    @NotNull
    public Object getNode() {
        return node;
    }

    @NotNull
    public Lane getLane() {
        return lane;
    }

    /** A vertical lane of the graph; its index is known once the layout has placed it. */
    public static final class Lane {
        /**
         * Null until setIndex is called; nothing here clears it again.
         */
        private Integer index;

        @Nullable
        public Integer getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = Integer.valueOf(index);
        }
    }
}
