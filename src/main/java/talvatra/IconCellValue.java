package talvatra;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A cell value that shows the icon of its holder; a renderer shares one instance and swaps the held icon for each cell. */
public final class IconCellValue implements CellValue {
    @NotNull
    private final IconHolder holder;

    /** A value that shows the image. */
    public IconCellValue(@NotNull Image image) {
        // The image is wrapped in its own holder, so this value paints the same way as one made by
        // create.
        this(new IconHolder(new ImageCellValue(image)));
    }

    private IconCellValue(@NotNull IconHolder holder) {
        this.holder = holder;
    }

    /** A value that starts with the icon. */
    @NotNull
    public static IconCellValue create(@Nullable CellValue icon) {
        return new IconCellValue(new IconHolder(icon));
    }

    /** The holder whose icon the value shows. */
    @NotNull
    public IconHolder getIconHolder() {
        return holder;
    }

    @Override
    public int getWidth() {
        CellValue icon = holder.getIcon();
        // With no icon the cell measures 0 by 0 and takes no room.
        return icon != null ? icon.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        CellValue icon = holder.getIcon();
        return icon != null ? icon.getHeight() : 0;
    }

    /** Draws the held icon with its top left corner at x, y; nothing without an icon. */
    public void paint(@NotNull GC gc, int x, int y) {
        CellValue icon = holder.getIcon();
        // Only these three kinds are painted. Any other CellValue in the holder is measured but
        // draws nothing. A held IconCellValue paints through its own holder.
        if (icon instanceof ImageStrip) {
            ((ImageStrip) icon).paint(gc, x, y);
        } else if (icon instanceof ImageCellValue) {
            ((ImageCellValue) icon).paint(gc, x, y);
        } else if (icon instanceof IconCellValue) {
            ((IconCellValue) icon).paint(gc, x, y);
        }
    }
}
