/*
 * Image animator whose applied images, possibly null, are passed to the owning panel's
 * setStatusImage.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.Nullable;

class StatusImageView extends ImageAnimator {
    final StatusPanel owner;

    StatusImageView(StatusPanel owner, Control control) {
        super(control);
        this.owner = owner;
    }

    @Override
    protected void applyImage(@Nullable Image image) {
        owner.setStatusImage(image);
    }
}
