/*
 * Status area that shows a text and a busy animation. update stores the new text and loading flag
 * under the panel's lock and schedules a StatusRefresher, built with a 100 millisecond interval,
 * which later applies them to the panel and its animator.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class StatusPanel extends StatusPanelBase {
    final Image placeholderImage = AppImages.placeholderImage();
    final ImageAnimator imageView;
    private final ThrottledRunner refresher;

    @Nullable
    String text;
    boolean loading;

    public StatusPanel(ChangesView viewContext, MessageProvider messageProvider, PanelState panelState, @NotNull Control parentControl) {
        super(viewContext, messageProvider, panelState);
        // The placeholder image is shown before the animator is created.
        setStatusImage(placeholderImage);
        imageView = new StatusImageView(this, parentControl);
        this.refresher = new StatusRefresher(this, 100, false, true);
    }

    public void update(String newText, boolean newLoading) {
        // Text and flag are written together under the lock; the refresher reads them later when
        // it runs.
        synchronized (this) {
            this.text = newText;
            this.loading = newLoading;
        }
        this.refresher.schedule();
    }
}
