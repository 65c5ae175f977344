package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The roots a project puts into the file table: its primary root and, for a project that shows one, a secondary root. */
public final class TableChange {

    @NotNull
    private final Object root;
    @Nullable
    private final Object secondaryRoot;

    public TableChange(@NotNull Object root, @Nullable Object secondaryRoot) {
        this.root = root;
        this.secondaryRoot = secondaryRoot;
    }

    @NotNull
    public Object getRoot() {
        return root;
    }

    @Nullable
    public Object getSecondaryRoot() {
        return secondaryRoot;
    }
}
