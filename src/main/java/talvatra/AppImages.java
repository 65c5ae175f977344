package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/** Images of the application that are not icons of an action or a node. */
public final class AppImages {
    private AppImages() {
    }

    /** A blank 16 x 16 image that keeps the place of a status image that is not shown. */
    @NotNull
    public static Image placeholderImage() {
        // Loaded through Icons under the name "placeholder".
        return Icons.load("placeholder");
    }
}
