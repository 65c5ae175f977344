package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.Nullable;

/** One layer of an ImageStrip: an image drawn at an offset from the strip's corner, while visible. */
public final class ImageHolder {

    @Nullable
    private Image image;
    private int x;
    private int y;
    /**
     * Layers start visible.
     */
    private boolean visible = true;

    /**
     * No image until one is set.
     */
    ImageHolder() {
    }

    ImageHolder(@Nullable Image image) {
        this.image = image;
    }

    /** The image of the layer; null draws nothing. */
    public void setImage(@Nullable Image image) {
        this.image = image;
    }

    /**
     * Same as setImage.
     */
    public void setIcon(@Nullable Image image) {
        setImage(image);
    }

    /**
     * Same as setImage.
     */
    public void set(@Nullable Image image) {
        setImage(image);
    }

    /** Where the layer's top left corner sits, relative to the strip's. */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Same as setPosition.
     */
    public void setOffset(int x, int y) {
        setPosition(x, y);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Nullable
    Image getImage() {
        // Hidden, empty or disposed layers give null, so the strip skips them rather than drawing
        // a disposed image.
        return visible && image != null && !image.isDisposed() ? image : null;
    }

    int getX() {
        return x;
    }

    int getY() {
        return y;
    }
}
