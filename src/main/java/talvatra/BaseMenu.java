package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * The Window menu of a frame: each time it opens it is refilled with the frame's windows (the
 * frame itself by default), the active one checked; choosing an item brings that window to the
 * front.
 */
public abstract class BaseMenu {

    @NotNull
    private final Menu menu;
    @NotNull
    private final Frame frame;

    protected BaseMenu(@NotNull Menu menu, @NotNull Frame frame) {
        this.menu = menu;
        this.frame = frame;
        // Refilled on every Show, so the items and the checked one match the windows open at that
        // moment.
        menu.addListener(SWT.Show, event -> refill());
    }

    private void refill() {
        // Old items are disposed first; otherwise each opening would add duplicates.
        for (MenuItem item : menu.getItems()) {
            item.dispose();
        }
        if (frame instanceof BaseFrame) {
            populate((BaseFrame) frame);
        } else {
            addItem(frame, false);
        }
    }

    /** Adds the items of the frame's windows; by default the frame itself. */
    protected void populate(BaseFrame frame) {
        addItem(frame, false);
    }

    /** Adds an item for the window, indented when it is a child of the frame. */
    protected void addItem(@NotNull Frame window, boolean child) {
        MenuItem item = new MenuItem(menu, SWT.RADIO);
        String title = window.getTitle() != null ? window.getTitle() : window.getName();
        // Ampersands are doubled so the title shows as written instead of setting a mnemonic;
        // child items are indented by four spaces.
        item.setText((child ? "    " : "") + title.replace("&", "&&"));
        Shell shell = window.getShell();
        item.setSelection(shell != null && !shell.isDisposed() && shell.getDisplay().getActiveShell() == shell);
        item.addListener(SWT.Selection, event -> {
            // The shell is looked up again on selection, as the window may have closed since the
            // menu opened.
            Shell target = window.getShell();
            if (target != null && !target.isDisposed()) {
                target.setMinimized(false);
                target.setActive();
            }
        });
    }
}
