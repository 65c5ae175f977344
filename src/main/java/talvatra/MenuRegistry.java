package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The menus of a window's menu bar, in order. Once complete it takes no more menus; installing it
 * builds the menu bar of the window's shell, each menu filled afresh when it opens so its items
 * show the actions' current state.
 */
public final class MenuRegistry {
    private final List menus = new ArrayList();
    private boolean complete;

    public void addMenu(@NotNull Menu menu) {
        // Adding after complete() throws and names the menu.
        if (complete) {
            throw new IllegalStateException("Menus are complete, cannot add " + menu.getTitle());
        }
        menus.add(menu);
    }

    /** Ends the definition; the menus do not change afterwards. */
    public void complete() {
        complete = true;
    }

    /**
     * Builds the menu bar of the control's shell from the menus and those the window contributed; a
     * contributed menu with the id of one of the menus replaces it, the others follow at the end.
     */
    public void install(@NotNull ActionTarget target, @NotNull MenuSink contributions, @NotNull Control widget) {
        // The merge works on a copy, so the registered menus stay unchanged and install can run
        // again.
        List merged = new ArrayList(menus);
        for (Iterator it = contributions.getMenus().iterator(); it.hasNext(); ) {
            Menu contributed = (Menu) it.next();
            // merged already holds earlier contributions. A second contribution with the same id
            // therefore replaces the first one.
            int index = indexOf(merged, contributed.getId());
            if (index >= 0) {
                merged.set(index, contributed);
            } else {
                merged.add(contributed);
            }
        }
        SubmenuBuilder bar = new SubmenuBuilder(true, widget);
        for (Iterator it = merged.iterator(); it.hasNext(); ) {
            Menu menu = (Menu) it.next();
            // The fill lambda runs when the menu is filled, not here. menu is per iteration, so
            // each lambda keeps its own menu.
            bar.addSubmenu(null, Localizer.toMenuText(menu.getTitle()), builder -> menu.fill(builder, target));
        }
        org.eclipse.swt.widgets.Menu menuBar = bar.build();
        // When build gives no bar, the shell keeps the menu bar it had.
        if (menuBar != null) {
            widget.getShell().setMenuBar(menuBar);
        }
    }

    private static int indexOf(@NotNull List menus, String id) {
        // A null id never matches, so a menu without an id is always appended.
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < menus.size(); i++) {
            if (Objects.equals(((Menu) menus.get(i)).getId(), id)) {
                return i;
            }
        }
        return -1;
    }
}
