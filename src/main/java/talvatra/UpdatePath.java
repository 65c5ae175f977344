package talvatra;

import org.jetbrains.annotations.NotNull;

/** A working copy path to update, with the depth it is updated to. */
public final class UpdatePath {
    private final RepositoryLocation location;
    private final RecursionMode mode;

    /**
     * Both parts are fixed at creation.
     */
    public UpdatePath(@NotNull RepositoryLocation location, @NotNull RecursionMode mode) {
        this.location = location;
        this.mode = mode;
    }

    @NotNull
    public RepositoryLocation getLocation() {
        return location;
    }

    @NotNull
    public RecursionMode getMode() {
        return mode;
    }

    @Override
    public String toString() {
        // Shows the location and then its mode in parentheses, for logs.
        return location + " (" + mode + ")";
    }
}
