package talvatra;

import org.jetbrains.annotations.Nullable;

/** The icon a shared cell value shows; a renderer swaps it for each cell it draws. */
public final class IconHolder {
    @Nullable
    private CellValue icon;

    public IconHolder(@Nullable CellValue icon) {
        this.icon = icon;
    }

    @Nullable
    public CellValue getIcon() {
        return icon;
    }

    /**
     * Every value that shares this holder shows the new icon from its next measure or paint.
     */
    public void setIcon(@Nullable CellValue icon) {
        this.icon = icon;
    }
}
