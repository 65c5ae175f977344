package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A text column that shows an icon before each row's text. */
public abstract class IconTextColumn extends TextColumn<Object> {
    /**
     * The header goes to TextColumn. Subclasses give each row's text and icon.
     */
    protected IconTextColumn(@NotNull String header) {
        super(header);
    }

    @Override
    public abstract String getText(@NotNull Object row);

    /**
     * Null means the row shows no icon.
     */
    @Nullable
    @Override
    public abstract CellValue getIcon(@NotNull Object row);
}
