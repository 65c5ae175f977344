package talvatra;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.jetbrains.annotations.NotNull;

/** An image holding square icons in rows and columns, cut into single cell icons on request. */
public final class IconStrip {
    private final int rows;
    private final int baseColumn;
    @NotNull
    private final Image image;

    /**
     * A strip of the given number of rows of square icons; column indexes passed to {@link #cell}
     * count from baseColumn.
     */
    public IconStrip(int rows, int baseColumn, @NotNull Image image) {
        this.rows = rows;
        this.baseColumn = baseColumn;
        this.image = image;
    }

    /** The icon in the given row and column, with its transparency, as a cell value. */
    @NotNull
    public CellValue cell(int row, int column) {
        ImageData source = image.getImageData();
        // Icons are square, so their width follows from the height. For example, a 48-pixel-high
        // image with 3 rows gives 16-pixel icons, and column 2 with baseColumn 1 starts at x = 48.
        int size = source.height / rows;
        int left = (baseColumn + column) * size;
        int top = row * size;
        // Checked before any copying. A negative column is accepted as long as baseColumn + column
        // is not negative.
        if (left < 0 || left + size > source.width || row < 0 || row >= rows) {
            throw new IllegalArgumentException("No icon at " + row + ", " + column);
        }
        ImageData target = new ImageData(size, size, source.depth, source.palette);
        target.transparentPixel = source.transparentPixel;
        if (source.alphaData != null) {
            // A per-pixel alpha array is made only when the source has one. Otherwise only the
            // copied whole-image alpha applies.
            target.alphaData = new byte[size * size];
        }
        target.alpha = source.alpha;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                target.setPixel(x, y, source.getPixel(left + x, top + y));
                if (source.alphaData != null) {
                    target.setAlpha(x, y, source.getAlpha(left + x, top + y));
                }
            }
        }
        // Every call makes a new Image, wrapped as a one-layer strip; nothing here keeps or
        // disposes it.
        return ImageStrip.create(new Image(image.getDevice(), target));
    }
}
