package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Fills an SWT menu with actions, labels, separators and submenus, in the order they are added. */
public class SubmenuBuilder {
    private final boolean bar;
    @Nullable
    private final Control owner;
    @Nullable
    private Menu menu;
    private boolean enabled = true;

    /**
     * A builder whose menu is made on the control with the first entry.
     *
     * @param bar    whether the menu is the shell's menu bar instead of a pop-up
     * @param owner  the control the menu belongs to
     */
    public SubmenuBuilder(boolean bar, @NotNull Control owner) {
        this.bar = bar;
        this.owner = owner;
    }

    /** A builder that adds its entries straight into the menu. */
    public SubmenuBuilder(boolean bar, @NotNull Menu menu) {
        this.bar = bar;
        this.owner = null;
        this.menu = menu;
    }

    /** Adds an action as a menu item, or a text as a disabled label. */
    public void add(@NotNull Object item) {
        if (item instanceof Action) {
            addAction((Action) item);
        } else {
            addLabel(String.valueOf(item));
        }
    }

    public void addItem(@NotNull Object item) {
        add(item);
    }

    /** Adds an item that runs the action; it shows the action's title, key, state and check mark. */
    public void addAction(@NotNull Action action) {
        if (action.getSubmenu() != null) {
            addSubmenu(null, action.getName() != null ? action.getName() : "", action.getSubmenu());
            return;
        }
        // The state is asked first: an action may bring its check mark up to date while it answers.
        boolean actionEnabled = action.isEnabled();
        MenuItem item = new MenuItem(menu(), action.isToggle() || action.isChecked() ? SWT.CHECK : SWT.PUSH);
        item.setText((action.getName() != null ? action.getName() : "") + (action.getShortcut() != null ? "\t" + TableEditor.describe(action.getShortcut().getAccelerator()) : ""));
        item.setEnabled(enabled && actionEnabled);
        item.setSelection(action.isChecked());
        item.addListener(SWT.Selection, event -> action.execute());
    }

    public void addLabel(@NotNull String text) {
        MenuItem item = new MenuItem(menu(), SWT.PUSH);
        item.setText(text);
        item.setEnabled(false);
    }

    public void addDisabledItem(@NotNull String text) {
        addLabel(text);
    }

    /** Adds a separator, but never at the top or twice in a row. */
    public void addSeparator() {
        addSeparator(false);
    }

    /** Adds a separator; unless always, not at the top or right after another one. */
    public void addSeparator(boolean always) {
        Menu target = menu();
        int count = target.getItemCount();
        if (!always && (count == 0 || (target.getItem(count - 1).getStyle() & SWT.SEPARATOR) != 0)) {
            return;
        }
        new MenuItem(target, SWT.SEPARATOR);
    }

    /** Adds a named submenu and returns the builder that fills it. */
    @NotNull
    public SubmenuBuilder subMenu(@NotNull String text) {
        Menu parentMenu = menu();
        MenuItem item = new MenuItem(parentMenu, SWT.CASCADE);
        item.setText(text);
        Menu submenu = new Menu(parentMenu);
        item.setMenu(submenu);
        return new SubmenuBuilder(false, submenu);
    }

    /** Adds a submenu that the callback fills afresh each time it opens. */
    public void addSubmenu(@Nullable Image icon, @NotNull String text, @NotNull SubmenuCallback callback) {
        Menu parentMenu = menu();
        MenuItem item = new MenuItem(parentMenu, SWT.CASCADE);
        item.setText(text);
        if (icon != null) {
            item.setImage(icon);
        }
        Menu submenu = new Menu(parentMenu);
        item.setMenu(submenu);
        submenu.addListener(SWT.Show, event -> {
            SubmenuBuilder builder = new SubmenuBuilder(false, submenu);
            builder.clear();
            callback.fillMenu(builder);
        });
    }

    /** Whether the items added from now on can be chosen. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEmpty() {
        return menu == null || menu.getItemCount() == 0;
    }

    public void clear() {
        if (menu != null) {
            for (MenuItem item : menu.getItems()) {
                item.dispose();
            }
        }
    }

    /** The filled menu, or null when nothing was added. */
    @Nullable
    public Menu build() {
        return isEmpty() ? null : menu;
    }

    /** The SWT menu the entries go into, made if needed. */
    @NotNull
    public Menu getMenu() {
        return menu();
    }

    @NotNull
    private Menu menu() {
        if (menu == null) {
            if (bar) {
                menu = new Menu(owner.getShell(), SWT.BAR);
                owner.getShell().setMenuBar(menu);
            } else {
                menu = new Menu(owner);
            }
        }
        return menu;
    }
}
