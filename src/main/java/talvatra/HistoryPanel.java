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

/** A button that drops down a menu, such as the previous commit messages and suggestions of a message field. */
public final class HistoryPanel {

    private final String text;
    /**
     * Null until createControl; the setters only store state until then.
     */
    private Button button;
    @Nullable
    private Menu menu;
    private boolean enabled = true;
    @Nullable
    private OptionsModel context;

    public HistoryPanel(@NotNull String text) {
        this.text = text;
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        button = new Button(parent, SWT.PUSH);
        button.setText(Localizer.localize(text) + "...");
        // Disabled without a menu, since there is nothing to drop down.
        button.setEnabled(enabled && menu != null);
        button.addListener(SWT.Selection, event -> showMenu());
        // A context set before the control existed is registered here.
        if (context != null) {
            context.register(button);
        }
        return button;
    }

    /** The menu the button shows; the previous one is disposed. */
    public void setMenu(@Nullable Menu menu) {
        // The panel owns the menu it is given: a replaced menu is disposed, unless it is set
        // again.
        if (this.menu != null && this.menu != menu && !this.menu.isDisposed()) {
            this.menu.dispose();
        }
        this.menu = menu;
        updateButton();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateButton();
    }

    /** Lets the button's mnemonic be chosen with the other labels of the window. */
    public void setContext(@NotNull OptionsModel model) {
        this.context = model;
        if (button != null) {
            model.register(button);
        }
    }

    private void updateButton() {
        // Before createControl, or after disposal, only the state is kept.
        if (button != null && !button.isDisposed()) {
            button.setEnabled(enabled && menu != null);
        }
    }

    private void showMenu() {
        // The enabled state already requires a menu; this covers one disposed in the meantime.
        if (menu == null || menu.isDisposed()) {
            return;
        }
        Rectangle bounds = button.getBounds();
        // Bounds are relative to the parent, so the parent converts the lower-left corner to
        // display coordinates.
        Point location = button.getParent().toDisplay(bounds.x, bounds.y + bounds.height);
        menu.setLocation(location);
        menu.setVisible(true);
    }
}
