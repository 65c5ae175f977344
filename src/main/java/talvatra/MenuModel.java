/*
 * Collects menu definitions, then turns them into an SWT menu bar for a frame. Menus are added
 * before build and installed only after it, which Preconditions checks; install looks up each
 * key's action in the PanelKind, registers it with the ActionManager, and adds the entry or the
 * bare action as an item, placing inserted window menus right after the menu they target. Items
 * follow later state changes through action listeners.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The menus of a window's menu bar in order; once built, they are put into a window, running the actions of its view. */
public final class MenuModel {
    private final List menus = new ArrayList();
    /**
     * Each insertion is an array of target, menu and title, read back by install in that order.
     */
    private final List insertions = new ArrayList();
    /**
     * Guards the two phases: adding a menu requires false, install requires true.
     */
    private boolean built;

    public void add(@NotNull ActionState2 menu) {
        Preconditions.check(!built, "The menus are built already.");
        menus.add(menu);
    }

    /** Ends the adding of menus. */
    public void build() {
        built = true;
    }

    /** The keys of the actions in the menus, in order. */
    @NotNull
    public List getActionKeys() {
        List keys = new ArrayList();
        for (Iterator iterator = menus.iterator(); iterator.hasNext(); ) {
            keys.addAll(((ActionState2) iterator.next()).getActionKeys());
        }
        return keys;
    }

    /** Puts a window's menu, titled name, right after the menu after names. */
    public void add(@NotNull MenuTarget after, @NotNull MenuNode menu, @NotNull String name) {
        insertions.add(new Object[]{after, menu, name});
    }

    /**
     * Makes the menu bar of frame's window: an item runs the action the view registered under its
     * key, with the label and key binding of its entry; items with neither are left out.
     */
    public void install(@NotNull PanelKind actions, @NotNull ActionManager entries, @NotNull Frame frame) {
        Preconditions.check(built, "The menus are not built yet.");
        Shell shell = frame.getShell();
        org.eclipse.swt.widgets.Menu old = shell.getMenuBar();
        org.eclipse.swt.widgets.Menu bar = new org.eclipse.swt.widgets.Menu(shell, SWT.BAR);
        for (Iterator iterator = menus.iterator(); iterator.hasNext(); ) {
            ActionState2 menu = (ActionState2) iterator.next();
            org.eclipse.swt.widgets.Menu submenu = addCascade(bar, menu.getTitle());
            for (Iterator keys = menu.getActionKeys().iterator(); keys.hasNext(); ) {
                ActionKey key = (ActionKey) keys.next();
                Action action = actions.getAction(key);
                // Setting the action enables an existing entry and links its check mark, so it has
                // to come before the lookup below.
                if (action != null) {
                    entries.setAction(key, action);
                }
                MenuEntry entry = entries.getEntry(key);
                // The ActionManager's entry is preferred so its label and binding apply; with
                // neither entry nor action, addItem adds nothing.
                addItem(submenu, entry != null ? entry : action);
            }
            // Inserted menus are matched by menu id and added right after the current menu's
            // cascade; an insertion whose target matches no menu does not appear.
            for (Iterator inserted = insertions.iterator(); inserted.hasNext(); ) {
                Object[] insertion = (Object[]) inserted.next();
                if (((MenuTarget) insertion[0]).getMenuId().equals(menu.getId())) {
                    org.eclipse.swt.widgets.Menu frameMenu = addCascade(bar, (String) insertion[2]);
                    // Actions of an inserted menu bypass the ActionManager, so they get no entry
                    // and keep their own labels.
                    for (Iterator frameActions = ((MenuNode) insertion[1]).getActions().iterator(); frameActions.hasNext(); ) {
                        addItem(frameMenu, (Action) frameActions.next());
                    }
                }
            }
        }
        // The new bar is set first, so the old one is no longer the shell's when it is disposed.
        shell.setMenuBar(bar);
        if (old != null && !old.isDisposed()) {
            old.dispose();
        }
    }

    private static org.eclipse.swt.widgets.Menu addCascade(org.eclipse.swt.widgets.Menu bar, String title) {
        org.eclipse.swt.widgets.MenuItem cascade = new org.eclipse.swt.widgets.MenuItem(bar, SWT.CASCADE);
        cascade.setText(title);
        org.eclipse.swt.widgets.Menu submenu = new org.eclipse.swt.widgets.Menu(bar.getShell(), SWT.DROP_DOWN);
        cascade.setMenu(submenu);
        return submenu;
    }

    private static void addItem(org.eclipse.swt.widgets.Menu menu, @Nullable final Action action) {
        if (action == null) {
            return;
        }
        // The style is fixed from the action's state now; an action made a toggle later keeps a
        // push item.
        final org.eclipse.swt.widgets.MenuItem item = new org.eclipse.swt.widgets.MenuItem(menu, action.isToggle() || action.isChecked() ? SWT.CHECK : SWT.PUSH);
        item.setText(action.getName() != null ? action.getName() : "");
        Shortcut shortcut = action.getShortcut();
        if (shortcut != null) {
            item.setAccelerator(shortcut.getAccelerator());
        }
        item.setSelection(action.isChecked());
        item.setEnabled(action.isEnabled());
        item.addListener(SWT.Selection, event -> action.execute());
        // The listener touches the item directly, so state changes have to be fired on the display
        // thread; items of a disposed menu bar are skipped.
        action.addListener(() -> {
            if (!item.isDisposed()) {
                item.setText(action.getName() != null ? action.getName() : "");
                item.setSelection(action.isChecked());
                item.setEnabled(action.isEnabled());
            }
        });
    }
}
