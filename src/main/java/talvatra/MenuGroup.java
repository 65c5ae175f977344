/*
 * Shows a push button labelled with the name and a small down-pointing triangle; each press pops
 * up the menu given to setMenu just below the button. The listener reads the field at press time,
 * so a later setMenu takes effect, and a null or disposed menu makes the press do nothing.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A button with a name that drops down a menu of options below itself. */
public final class MenuGroup {
    private final String name;
    @Nullable
    private Menu menu;

    public MenuGroup(@NotNull String name) {
        this.name = name;
    }

    public void setMenu(@Nullable Menu menu) {
        this.menu = menu;
    }

    /** Makes the button; pressing it opens the menu under it. */
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(name + " \u25BE");
        button.addListener(SWT.Selection, event -> {
            if (menu == null || menu.isDisposed()) {
                return;
            }
            Rectangle bounds = button.getBounds();
            // The button's bounds are relative to its parent, so the parent converts the
            // bottom-left corner to display coordinates, which the menu's setLocation expects.
            Point location = button.getParent().toDisplay(bounds.x, bounds.y + bounds.height);
            menu.setLocation(location);
            menu.setVisible(true);
        });
        return button;
    }
}
