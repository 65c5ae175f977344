package talvatra;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.jetbrains.annotations.NotNull;

/**
 * A sheet of equally sized icons in rows (variants, such as selected or expanded) and columns
 * (kinds); each icon is cut from the sheet on first use and kept.
 */
public final class IconSet {

    private final Image sheet;
    private final int size;
    private final Image[][] icons;

    public IconSet(@NotNull Image sheet, int size) {
        this.sheet = sheet;
        this.size = size;
        // Integer division drops partial tiles at the right and bottom edges. For example, a
        // 100-pixel-wide sheet with size 16 gives 6 columns and leaves the last 4 pixels unused. A
        // size of 0 throws ArithmeticException.
        this.icons = new Image[sheet.getBounds().height / size][sheet.getBounds().width / size];
    }

    /** The icon of the variant (row) and kind (column). */
    @NotNull
    public synchronized Image getImage(int row, int column) {
        // A row or column outside the grid throws ArrayIndexOutOfBoundsException.
        Image icon = icons[row][column];
        // A cut icon that someone disposed is cut again instead of being returned dead.
        if (icon == null || icon.isDisposed()) {
            ImageData data = sheet.getImageData();
            ImageData tile = new ImageData(size, size, data.depth, data.palette);
            tile.transparentPixel = data.transparentPixel;
            // Per-pixel alpha is copied only when the sheet has it. The transparent pixel is
            // always carried over.
            boolean alpha = data.alphaData != null;
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    tile.setPixel(x, y, data.getPixel(column * size + x, row * size + y));
                    if (alpha) {
                        tile.setAlpha(x, y, data.getAlpha(column * size + x, row * size + y));
                    }
                }
            }
            icon = new Image(sheet.getDevice(), tile);
            icons[row][column] = icon;
        }
        return icon;
    }
}
