package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A button that drops down a menu below itself; it is disabled while it has no menu. */
public final class DropDown {
    @NotNull
    private final String text;
    @Nullable
    private Button button;
    @Nullable
    private Menu menu;

    public DropDown(@NotNull String text) {
        this.text = text;
    }

    @NotNull
    public Button createControl(@NotNull Composite parent) {
        Button created = new Button(parent, SWT.PUSH);
        // Localized before the arrow is added, so the arrow is not part of the text that is looked
        // up.
        created.setText(Localizer.localize(text) + " \u25be");
        // A menu set before the button exists enables the button right away.
        created.setEnabled(menu != null);
        created.addListener(SWT.Selection, event -> showMenu());
        button = created;
        return created;
    }

    /** Sets the menu to drop down, replacing and disposing the one before; null disables the button. */
    public void setMenu(@Nullable Menu menu) {
        // The same menu passed again is kept, and a menu that is already disposed is not disposed
        // twice.
        if (this.menu != null && this.menu != menu && !this.menu.isDisposed()) {
            this.menu.dispose();
        }
        this.menu = menu;
        if (button != null && !button.isDisposed()) {
            button.setEnabled(menu != null);
        }
    }

    private void showMenu() {
        if (button == null || menu == null || menu.isDisposed()) {
            return;
        }
        Rectangle bounds = button.getBounds();
        // Bounds are relative to the parent, so the parent converts the button's bottom-left
        // corner. Example: x 10, y 5, height 24 puts the menu at the parent's (10, 29).
        Point location = button.getParent().toDisplay(bounds.x, bounds.y + bounds.height);
        menu.setLocation(location);
        menu.setVisible(true);
    }
}
