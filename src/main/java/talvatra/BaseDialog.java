package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A modal dialog with a message and details in its header and no icon, over a dialog owner. */
public abstract class BaseDialog extends DialogBase {

    protected BaseDialog(int style, @Nullable String message, @Nullable String details, @Nullable DialogDisplayer owner) {
        // No icon: the header shows only the message and details.
        super(style, message, details, null, owner);
    }

    protected BaseDialog(int style, @Nullable String message, @Nullable String details, @Nullable Image icon, @Nullable DialogDisplayer owner) {
        super(style, message, details, icon, owner);
    }

    /**
     * A dialog without header text.
     */
    protected BaseDialog(int style, @Nullable DialogDisplayer owner) {
        super(style, null, null, null, owner);
    }

    /**
     * Opens the dialog where it was when it last closed, with the bounds stored under the key, and
     * stores its bounds there when it closes. Without stored bounds the dialog opens at least width
     * pixels wide.
     */
    protected void restoreBounds(@NotNull String key, int width, @NotNull SettingsHolder holder) {
        Shell shell = getShell();
        // Applied on Show, so a size set while the dialog was built is replaced by the stored
        // bounds.
        shell.addListener(SWT.Show, event -> {
            Bounds stored = holder.getBounds(key);
            // Stored bounds with zero width or height are ignored. The width then only grows: a
            // packed dialog 300 wide with width 450 becomes 450 wide, and its height is kept.
            if (stored != null && stored.getWidth() > 0 && stored.getHeight() > 0) {
                shell.setBounds(stored.getX(), stored.getY(), stored.getWidth(), stored.getHeight());
                shell.setMaximized(stored.isMaximized());
            } else if (shell.getSize().x < width) {
                shell.setSize(width, shell.getSize().y);
            }
        });
        // Saved on Dispose, so every way of closing stores the last bounds, maximized state
        // included.
        shell.addListener(SWT.Dispose, event -> {
            Rectangle bounds = shell.getBounds();
            holder.setBounds(key, new Bounds(bounds.x, bounds.y, bounds.width, bounds.height, shell.getMaximized()));
        });
    }
}
