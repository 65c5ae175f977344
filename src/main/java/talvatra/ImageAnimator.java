package talvatra;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A busy animation whose frames go to a subclass; the busy-image animator under the name status panels use. */
public abstract class ImageAnimator extends ImageUpdater {

    protected ImageAnimator(@NotNull Control control) {
        super(control);
    }

    /** Shows a frame of the animation, or no image when it stops. */
    protected abstract void applyImage(@Nullable Image image);

    @Override
    protected final void updateImage(@Nullable Image image) {
        // Final, so subclasses receive frames only through applyImage.
        applyImage(image);
    }

    /** Starts the animation at its first frame, or stops it and clears the image. */
    public void setAnimating(boolean animating) {
        // The enabled state of the updater is the animation state.
        setEnabled(animating);
    }

    /** Stops the animation, so the next start begins at the first frame. */
    public void reset() {
        // The same as setAnimating(false).
        setEnabled(false);
    }
}
