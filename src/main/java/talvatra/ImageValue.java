package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/** A cell value that shows one image and can give it back, such as a status icon. */
public class ImageValue extends ImageCellValue {

    private final Image image;

    public ImageValue(@NotNull Image image) {
        super(image);
        // The image is kept here as well, so getImage can return it.
        this.image = image;
    }

    @NotNull
    public Image getImage() {
        return image;
    }
}
