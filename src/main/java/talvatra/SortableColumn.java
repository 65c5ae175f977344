package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table column the user can sort by, whose icon depends on the row alone and whose numbers align right. */
public abstract class SortableColumn<T> extends ItemRenderer<T> {

    protected SortableColumn(@NotNull String title) {
        super(title);
    }

    /** The icon of the row's cell; none by default. */
    @Nullable
    public CellValue getIcon(@NotNull T item) {
        return null;
    }

    @Nullable
    @Override
    public CellValue getIcon(@NotNull T item, @NotNull CellContext context) {
        // The context is ignored, so subclasses override the one-argument form.
        return getIcon(item);
    }

    /** True for columns of numbers. */
    public boolean isNumeric() {
        return false;
    }

    @Override
    public boolean isRightAligned() {
        // Only numeric columns align right; the base renderer's alignment is not consulted.
        return isNumeric();
    }
}
