package talvatra;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;

/** A cell value that shows one image. */
public class ImageCellValue implements CellValue {
    @NotNull
    private final Image image;

    public ImageCellValue(@NotNull Image image) {
        this.image = image;
    }

    @Override
    public int getWidth() {
        // The size is read from the image each time. A disposed image throws here.
        return image.getBounds().width;
    }

    @Override
    public int getHeight() {
        return image.getBounds().height;
    }

    /** Draws the image with its top left corner at x, y. */
    public void paint(@NotNull GC gc, int x, int y) {
        Rectangle bounds = image.getBounds();
        // Source and target rectangles are equal, so the image is drawn unscaled.
        gc.drawImage(image, 0, 0, bounds.width, bounds.height, x, y, bounds.width, bounds.height);
    }
}
