/*
 * Supplies a diff view's ordered items, its current and selectable items, the base and working
 * sources to compare, and a reset action.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DiffModel {
    List getItems();

    @Nullable
    DiffItem getCurrentItem();

    boolean isSelectable(DiffItem item);

    @Nullable
    DiffSource getBase(DiffItem item, ItemRevision revision);

    @Nullable
    DiffSource getWorking(DiffItem item, ItemRevision revision);

    void markSelected(DiffItem item);

    @NotNull
    Runnable createResetAction();
}
