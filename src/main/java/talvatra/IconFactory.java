package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Chooses the icon of a table cell from its row item; the source gives the icon for the rest. */
public abstract class IconFactory {
    /**
     * Consulted only for items without an icon of their own.
     */
    private final DefaultIconSource defaults;

    protected IconFactory(@NotNull DefaultIconSource defaults) {
        this.defaults = defaults;
    }

    /**
     * The item's own icon, or null when it has none.
     */
    @Nullable
    public abstract CellValue iconFor(@NotNull Object item);

    /**
     * The item's icon, or the default icon when it has none of its own.
     */
    @NotNull
    public CellValue getIcon(@NotNull Object item) {
        CellValue icon = iconFor(item);
        // Subclasses return null rather than a default, so that the source's icon is used.
        return icon != null ? icon : defaults.getDefaultIcon();
    }
}
