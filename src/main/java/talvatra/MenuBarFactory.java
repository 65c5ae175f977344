package talvatra;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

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
     * registered under the entry's key, or each entry of the menu layout registered there.
     */
    @NotNull
    public static Menu create(@NotNull ViewSpec menuKey, @NotNull MenuSource source, @NotNull Shell shell) {
        final Menu bar = new Menu(shell, SWT.BAR);
        // The bar carries the name of its menu key as its "menu" data.
        bar.setData("menu", menuKey.name());
        // The keys already added, so each update adds only new entries. Entries the source drops
        // stay on the bar.
        final List<Object> shown = new ArrayList<>();
        final Runnable update = () -> {
            // The source can still report changes after the shell is closed.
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
        source.addListener(() -> {
            // The source may change on any thread, but SWT widgets may only be touched on the UI
            // thread.
            if (Environment.isUiThread()) {
                update.run();
            } else {
                Environment.runInUi(update);
            }
        });
        // Adds the entries the source already has.
        update.run();
        return bar;
    }

    private static void addEntry(@NotNull Menu bar, @NotNull MenuSource source, @NotNull Object key) {
        Object item = source.getItem(key);
        if (item instanceof Action) {
            Action action = (Action) item;
            MenuItem menuItem = new MenuItem(bar, SWT.PUSH);
            // An action without a name is shown under its key.
            menuItem.setText(action.getName() != null ? action.getName() : String.valueOf(key));
            menuItem.addListener(SWT.Selection, event -> action.execute());
            return;
        }
        MenuItem cascade = new MenuItem(bar, SWT.CASCADE);
        cascade.setText(item instanceof ActionState2 ? ((ActionState2) item).getTitle() : titleOf(key));
        // SWT creates drop-down menus on the shell rather than on the bar.
        Menu menu = new Menu(bar.getShell(), SWT.DROP_DOWN);
        cascade.setMenu(menu);
        // The items are looked up each time the menu opens, so items registered later show too.
        menu.addListener(SWT.Show, event -> {
            // The old items are disposed and rebuilt on every show.
            for (MenuItem old : menu.getItems()) {
                old.dispose();
            }
            fill(new SubmenuBuilder(false, menu), source, source.getItem(key));
        });
    }

    /** Adds the item, or each entry of a menu layout in order: its actions as registered in the source, its separators and its linked menus. */
    static void fill(@NotNull SubmenuBuilder builder, @NotNull MenuSource source, @NotNull Object item) {
        // An item that is not a menu layout is added as it is.
        if (!(item instanceof ActionState2)) {
            builder.add(item);
            return;
        }
        for (Object entry : ((ActionState2) item).getEntries()) {
            // Layout entries are strings: "action:" and "menu:" prefixes name items, and anything
            // else is a separator.
            String text = (String) entry;
            if (text.startsWith("action:")) {
                builder.add(source.getItem(ActionKey.of(text.substring("action:".length()))));
            } else if (text.startsWith("menu:")) {
                // Linked menus are looked up by the plain string key, while actions are looked up
                // by ActionKey.
                Object linked = source.getItem(text.substring("menu:".length()));
                // A linked layout nests recursively, a Consumer fills its own SWT menu, and
                // anything else is added as one item.
                if (linked instanceof ActionState2) {
                    fill(builder.subMenu(((ActionState2) linked).getTitle()), source, linked);
                } else if (linked instanceof Consumer) {
                    ((Consumer) linked).accept(builder.subMenu(titleOf(text.substring("menu:".length()))).getMenu());
                } else {
                    builder.add(linked);
                }
            } else {
                builder.addSeparator();
            }
        }
    }

    @NotNull
    private static String titleOf(@NotNull Object key) {
        String text = String.valueOf(key);
        // The first letter is capitalised before translating, e.g. "history" becomes "History". An
        // empty key stays empty.
        return text.isEmpty() ? text : Localizer.translate(Character.toUpperCase(text.charAt(0)) + text.substring(1));
    }

    /**
     * Adds a View menu to the shell's menu bar with a check item per pane of the arrangement,
     * which shows or hides the pane and hands the changed arrangement to the window.
     */
    public void install(@NotNull Supplier<LayoutSpec> layout, @NotNull MenuSource source, @NotNull Shell shell, @NotNull Consumer<LayoutSpec> changed) {
        Menu bar = shell.getMenuBar();
        // An existing bar is reused; otherwise one is built from the source under the main menu
        // key.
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
            LayoutSpec current = layout.get();
            // The arrangement is fetched on every show, and the same object that the check items
            // change is handed back.
            addPanes(menu, current, () -> changed.accept(current));
        });
    }

    private static void addPanes(@NotNull Menu menu, @NotNull LayoutSpec layout, @NotNull Runnable changed) {
        for (LayoutSpec.Pane pane : layout.getPanes()) {
            MenuItem item = new MenuItem(menu, SWT.CHECK);
            item.setText(titleOf(pane.getId()));
            item.setSelection(pane.isVisible());
            item.addListener(SWT.Selection, event -> {
                // The arrangement is changed in place before the window is told.
                layout.setVisible(pane.getId(), item.getSelection());
                changed.run();
            });
        }
        // The panes of all nested arrangements go into one flat menu.
        for (LayoutSpec child : layout.getChildren()) {
            addPanes(menu, child, changed);
        }
    }
}
