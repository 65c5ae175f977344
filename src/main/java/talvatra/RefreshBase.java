package talvatra;

import org.jetbrains.annotations.NotNull;

/** Refresh handler of a table: fills the table's context menu afresh with the actions a subclass adds. */
abstract class RefreshBase {

    /** Adds the menu's entries. */
    protected abstract void fill(@NotNull SubmenuBuilder menu);
}
