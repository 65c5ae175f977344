package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The compare view a navigator shows its nodes in. */
interface NavigatorContext {

    /** The change set the shown nodes belong to, null when there is none. */
    @Nullable
    ChangeSet getChangeSet();

    /** Shows a node: its key, its diff setup and the reader of its contents; mode tells how the node was reached. */
    void show(@NotNull EntryPath key, @NotNull DiffSetup setup, @NotNull DiffProvider reader, @NotNull NavigationMode mode);

    /** Shows no node. */
    void clear();
}
