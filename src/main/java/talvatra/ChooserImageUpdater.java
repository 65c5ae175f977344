/*
 * Pushes each image the base updater produces into the owning dialog's image label, and does
 * nothing once that label has been disposed.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

class ChooserImageUpdater extends ImageUpdater {

    final RevisionChooserDialog owner;

    ChooserImageUpdater(RevisionChooserDialog owner, Control control) {
        super(control);
        this.owner = owner;
    }

    @Override
    protected void updateImage(Image image) {
        if (owner.imageLabel.isDisposed()) {
            return;
        }
        owner.imageLabel.setImage(image);
    }
}
