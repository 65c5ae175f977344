package talvatra;

import org.jetbrains.annotations.Nullable;

/** The roots a project puts into the file table: its primary root and, for a project that shows one, a secondary root. */
public final class TableChange {

    @Nullable
    private final Object root;
    @Nullable
    private final Object secondaryRoot;

    /**
     * Either root may be null; a null secondary root means the project shows none.
     */
    public TableChange(@Nullable Object root, @Nullable Object secondaryRoot) {
        this.root = root;
        this.secondaryRoot = secondaryRoot;
    }

    @Nullable
    public Object getRoot() {
        return root;
    }

    @Nullable
    public Object getSecondaryRoot() {
        return secondaryRoot;
    }
}
