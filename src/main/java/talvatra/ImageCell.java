package talvatra;

import org.eclipse.swt.graphics.GC;
import org.jetbrains.annotations.NotNull;

/**
 * A table cell that shows an image with extra room around it; its content can be changed while
 * the cell keeps its place, as renderers do from row to row.
 */
public final class ImageCell extends ImageCellValue {

    private final int extraWidth;
    private final int extraHeight;
    @NotNull
    private ImageValue value;

    private ImageCell(@NotNull ImageValue value, int extraWidth, int extraHeight) {
        // The superclass keeps the first value's image. Size and painting always use the current
        // value, which setValue can replace.
        super(value.getImage());
        this.value = value;
        this.extraWidth = extraWidth;
        this.extraHeight = extraHeight;
    }

    /** A cell of the value's size widened and heightened by the extra room, split evenly on both sides. */
    @NotNull
    public static ImageCell of(@NotNull ImageValue value, int extraWidth, int extraHeight) {
        return new ImageCell(value, extraWidth, extraHeight);
    }

    /** The content of the cell, whose value can be replaced. */
    @NotNull
    public ImageCell getContent() {
        // Returns this cell itself, not a copy.
        return this;
    }

    /**
     * Takes effect from the next measure or paint.
     */
    public void setValue(@NotNull ImageValue value) {
        this.value = value;
    }

    @Override
    public int getWidth() {
        return value.getWidth() + extraWidth;
    }

    @Override
    public int getHeight() {
        return value.getHeight() + extraHeight;
    }

    @Override
    public void paint(@NotNull GC gc, int x, int y) {
        // Integer halving puts an odd extra pixel after the image. For example, extraWidth 5 draws
        // at x + 2 and leaves 3 pixels on the right.
        value.paint(gc, x + extraWidth / 2, y + extraHeight / 2);
    }
}
