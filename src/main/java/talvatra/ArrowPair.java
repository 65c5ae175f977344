package talvatra;

import org.jetbrains.annotations.NotNull;

/** The two ends of a connection in the log graph: the upper (left) and the lower (right) entry layout. */
public final class ArrowPair {

    private final Object left;
    private final Object right;

    /**
     * Both ends are required. The getters return exactly these objects, with no copy or type
     * check.
     */
    public ArrowPair(@NotNull Object left, @NotNull Object right) {
        this.left = left;
        this.right = right;
    }

    /** The upper end, the one an up arrow leads to. */
    @NotNull
    public Object getLeft() {
        return left;
    }

    /** The lower end, the one a down arrow leads to. */
    @NotNull
    public Object getRight() {
        return right;
    }
}
