package talvatra;

import org.jetbrains.annotations.NotNull;

/** What a compare view is set up with for one node: the node's content and how the content of each side is taken. */
final class DiffSetup {
    @NotNull
    private final DiffSource source;
    @NotNull
    private final ContentMode leftMode;
    @NotNull
    private final ContentMode rightMode;

    /**
     * One source serves both sides; only the two modes decide what each side shows of it.
     */
    DiffSetup(@NotNull DiffSource source, @NotNull ContentMode leftMode, @NotNull ContentMode rightMode) {
        this.source = source;
        this.leftMode = leftMode;
        this.rightMode = rightMode;
    }

    @NotNull
    public DiffSource getSource() {
        return source;
    }

    @NotNull
    public ContentMode getLeftMode() {
        return leftMode;
    }

    @NotNull
    public ContentMode getRightMode() {
        return rightMode;
    }
}
