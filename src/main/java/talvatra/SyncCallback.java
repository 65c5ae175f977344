package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Supplies the items shown below an item of a directory info tree when the tree is synchronized. */
public interface SyncCallback {

    /** The child items of the item, in any order. */
    @NotNull
    List getChildren(@NotNull Object item);
}
