package talvatra;

import org.jetbrains.annotations.NotNull;

/** The revision graph's default theme: every node gets the default style, as DefaultStyleProvider gives it. */
final class DefaultTuProvider implements Theme {
    /**
     * One default provider per theme; every node's default style comes from it.
     */
    private final Theme defaults = new DefaultStyleProvider();

    @NotNull
    @Override
    public NodeStyle getDefault(@NotNull GraphNode context) {
        return defaults.getDefault(context);
    }
}
