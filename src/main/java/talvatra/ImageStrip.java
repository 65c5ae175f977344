package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A cell icon made of layers (ImageHolders) drawn over each other in the order they were made.
 * Its size is that of a template image widened and heightened by extra room for overlays; the
 * template itself is not drawn. Renderers keep one strip and change its layers per cell.
 */
public final class ImageStrip implements CellValue {

    private final int width;
    private final int height;
    /**
     * The list order is the drawing order: later layers are drawn over earlier ones.
     */
    private final List<ImageHolder> holders = new ArrayList<>();

    /**
     * The size is fixed here. Layers that are larger or placed farther out are not clipped by the
     * strip.
     */
    private ImageStrip(@NotNull Image template, int extraWidth, int extraHeight) {
        Rectangle bounds = template.getBounds();
        // For example, a 16x16 template with extra room 8 and 0 gives a 24x16 strip.
        this.width = bounds.width + extraWidth;
        this.height = bounds.height + extraHeight;
    }

    /** A strip of the template's size plus the extra room, without layers. */
    @NotNull
    public static ImageStrip create(@NotNull Image template, int extraWidth, int extraHeight) {
        return new ImageStrip(template, extraWidth, extraHeight);
    }

    @NotNull
    public static ImageStrip of(@NotNull Image template, int extraWidth, int extraHeight) {
        // Same as create with extra room.
        return create(template, extraWidth, extraHeight);
    }

    /** A strip of the image's size with one layer showing the image. */
    @NotNull
    public static ImageStrip create(@NotNull Image image) {
        ImageStrip strip = new ImageStrip(image, 0, 0);
        // The single layer sits at 0, 0, so the strip draws exactly the image.
        strip.holders.add(new ImageHolder(image));
        return strip;
    }

    @NotNull
    public static ImageStrip of(@NotNull Image image) {
        // Same as create(image).
        return create(image);
    }

    /** The image as a cell value, or null for no image. */
    @Nullable
    public static CellValue cellOf(@Nullable Image image) {
        // Null gives null, not an empty strip.
        return image != null ? create(image) : null;
    }

    @Nullable
    public static CellValue toCellValue(@Nullable Image image) {
        // Same as cellOf.
        return cellOf(image);
    }

    @Nullable
    public static CellValue imageOf(@Nullable Image image) {
        // Same as cellOf.
        return cellOf(image);
    }

    /** Adds a layer at the strip's corner, drawn over the layers made before. */
    @NotNull
    public ImageHolder newHolder() {
        ImageHolder holder = new ImageHolder();
        holders.add(holder);
        return holder;
    }

    @NotNull
    public ImageHolder createHolder() {
        // Same as newHolder.
        return newHolder();
    }

    /** The first layer, made now when the strip has none. */
    @NotNull
    public ImageHolder getHolder() {
        // On an empty strip this adds a layer, so even a read raises getCount.
        return holders.isEmpty() ? newHolder() : holders.get(0);
    }

    @NotNull
    public ImageHolder getImageHolder() {
        // Same as getHolder.
        return getHolder();
    }

    /** The number of layers. */
    public int getCount() {
        return holders.size();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /** Draws the visible layers with the strip's top left corner at x, y. */
    public void paint(@NotNull GC gc, int x, int y) {
        for (ImageHolder holder : holders) {
            Image image = holder.getImage();
            if (image != null) {
                // Each layer is drawn unscaled, offset by its own position from x, y.
                gc.drawImage(image, x + holder.getX(), y + holder.getY());
            }
        }
    }
}
