package talvatra;

import org.jetbrains.annotations.NotNull;

/** How deep an update goes: the whole tree below a path, or only the path and its files. */
public final class Depth {
    /**
     * There are only these two instances and of() never creates another, so Depth values can be
     * compared by identity.
     */
    private static final Depth RECURSIVE = new Depth(RecursionMode.INFINITY);
    private static final Depth FILES = new Depth(RecursionMode.FILES);

    private final RecursionMode value;

    private Depth(@NotNull RecursionMode value) {
        this.value = value;
    }

    @NotNull
    public static Depth of(boolean recursive) {
        return recursive ? RECURSIVE : FILES;
    }

    @NotNull
    public RecursionMode getValue() {
        return value;
    }
}
