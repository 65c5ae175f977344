package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** Builds a window's menu bar from its menu definition, and its View menu from its arrangement of panes. */
public final class MenuBarFactory {

    /**
     * A menu bar, named by the menu key, with an entry for each top-level entry of the source, also
     * those added later: an action becomes a push item, anything else a menu showing the item
     * registered under the entry's key.
     */
    @NotNull
    public static Menu create(@NotNull ViewSpec menuKey, @NotNull MenuSource source, @NotNull Shell shell) {
        final Menu bar = new Menu(shell, SWT.BAR);
        bar.setData("menu", menuKey.name());
        final List<Object> shown = new ArrayList<>();
        final Runnable update = () -> {
            if (bar.isDisposed()) {
                return;
            }
            for (Object key : (List<Object>) source.getEntries()) {
                if (!shown.contains(key)) {
                    shown.add(key);
                    addEntry(bar, source, key);
                }
            }
        };
        source.addListener(() -> Environment.runInUi(update));
        update.run();
        return bar;
    }

    private static void addEntry(@NotNull Menu bar, @NotNull MenuSource source, @NotNull Object key) {
        Object item = source.getItem(key);
        if (item instanceof Action) {
            Action action = (Action) item;
            MenuItem menuItem = new MenuItem(bar, SWT.PUSH);
            menuItem.setText(action.getName() != null ? action.getName() : String.valueOf(key));
            menuItem.addListener(SWT.Selection, event -> action.execute());
            return;
        }
        MenuItem cascade = new MenuItem(bar, SWT.CASCADE);
        cascade.setText(titleOf(key));
        Menu menu = new Menu(bar.getShell(), SWT.DROP_DOWN);
        cascade.setMenu(menu);
        // The items are looked up each time the menu opens, so items registered later show too.
        menu.addListener(SWT.Show, event -> {
            for (MenuItem old : menu.getItems()) {
                old.dispose();
            }
            new SubmenuBuilder(false, menu).add(source.getItem(key));
        });
    }

    @NotNull
    private static String titleOf(@NotNull Object key) {
        String text = String.valueOf(key);
        return text.isEmpty() ? text : Localizer.translate(Character.toUpperCase(text.charAt(0)) + text.substring(1));
    }

    /**
     * Adds a View menu to the shell's menu bar with a check item per pane of the arrangement,
     * which shows or hides the pane.
     */
    public void install(@NotNull LayoutSpec layout, @NotNull MenuSource source, @NotNull Shell shell) {
        Menu bar = shell.getMenuBar();
        if (bar == null) {
            bar = create(ViewSpec.MAIN_MENU, source, shell);
            shell.setMenuBar(bar);
        }
        MenuItem cascade = new MenuItem(bar, SWT.CASCADE);
        cascade.setText(Localizer.translate("View"));
        Menu menu = new Menu(shell, SWT.DROP_DOWN);
        cascade.setMenu(menu);
        menu.addListener(SWT.Show, event -> {
            for (MenuItem old : menu.getItems()) {
                old.dispose();
            }
            addPanes(menu, layout);
        });
    }

    private static void addPanes(@NotNull Menu menu, @NotNull LayoutSpec layout) {
        for (LayoutSpec.Pane pane : layout.getPanes()) {
            MenuItem item = new MenuItem(menu, SWT.CHECK);
            item.setText(titleOf(pane.getId()));
            item.setSelection(pane.isVisible());
            item.addListener(SWT.Selection, event -> layout.setVisible(pane.getId(), item.getSelection()));
        }
        for (LayoutSpec child : layout.getChildren()) {
            addPanes(menu, child);
        }
    }
}
