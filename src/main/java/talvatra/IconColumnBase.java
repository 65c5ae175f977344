package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The Name column of a file table: each row's icon before the file's name; subclasses choose the icon. */
public abstract class IconColumnBase<T> extends ItemRenderer<T> {

    protected IconColumnBase(@NotNull IconColumnStyle style) {
        super(style.getHeader());
    }

    /** The icon of the row, or null for none. */
    @Nullable
    public abstract CellValue getIcon(@NotNull T item);

    @Override
    @Nullable
    public CellValue getIcon(@NotNull T item, @NotNull CellContext context) {
        // The context is not used: the icon depends only on the row item.
        return getIcon(item);
    }

    /** The text after the icon is the file's name. */
    @Override
    protected String getText(@NotNull T item) {
        // Every row item must be a TreeFile; any other item throws ClassCastException.
        return ((TreeFile) item).getName();
    }
}
