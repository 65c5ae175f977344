package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.TrayItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The program's icon in the system tray: its tooltip, an alert image while something waits for the user, and a balloon that pops up the tooltip text. May be called from any thread; the tray item is changed on the UI thread. */
public final class TrayIcon {

    @NotNull
    private final TrayItem item;
    @NotNull
    private final Image image;
    @NotNull
    private final Image alertImage;
    @NotNull
    private final ToolTip balloon;

    /** Made on the UI thread; the shell owns the balloon. */
    public TrayIcon(@NotNull Shell shell, @NotNull TrayItem item, @NotNull Image image, @NotNull Image alertImage) {
        this.item = item;
        this.image = image;
        this.alertImage = alertImage;
        // The balloon belongs to the shell and is disposed with it, which can happen before the
        // tray item goes.
        this.balloon = new ToolTip(shell, SWT.BALLOON | SWT.ICON_INFORMATION);
        this.balloon.setText(AppContext.getAppName());
        // The balloon is the item's tooltip, so show and hide pop up the same text that setToolTip
        // sets.
        item.setToolTip(balloon);
        item.setImage(image);
    }

    public void setToolTip(@Nullable final String text) {
        // Runs on the UI thread; the item may be disposed by then, hence the check.
        Environment.runInUi(new Runnable() {
            public void run() {
                if (!item.isDisposed()) {
                    item.setToolTipText(text);
                    // SWT's setMessage rejects null, so a null text becomes an empty message.
                    balloon.setMessage(text != null ? text : "");
                }
            }
        });
    }

    /** Shows the alert image while alerting, the normal one otherwise. */
    public void setAlerting(final boolean alerting) {
        Environment.runInUi(new Runnable() {
            public void run() {
                if (!item.isDisposed()) {
                    item.setImage(alerting ? alertImage : image);
                }
            }
        });
    }

    /** Pops up the balloon with the tooltip text. */
    public void show() {
        setBalloonVisible(true);
    }

    /** Takes the balloon down. */
    public void hide() {
        setBalloonVisible(false);
    }

    private void setBalloonVisible(final boolean visible) {
        Environment.runInUi(new Runnable() {
            public void run() {
                // Both are checked, since the shell and its balloon can be disposed while the item
                // lives on.
                if (!item.isDisposed() && !balloon.isDisposed()) {
                    balloon.setVisible(visible);
                }
            }
        });
    }
}
