package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Where a window's menus take their items from: items registered under keys, and the top-level entries in order. */
public interface MenuSource {

    /** The item registered under key; a key without an item stands for itself, as a disabled label. */
    @NotNull
    Object getItem(@NotNull Object key);

    /** Registers an item under a key, replacing one registered before. */
    void put(@NotNull Object key, @NotNull Object item);

    /** The keys of the top-level entries, in the order they were added. */
    @NotNull
    List getEntries();

    /** Told after an entry was added. */
    void addListener(@NotNull Runnable listener);
}
