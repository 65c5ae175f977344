package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

/** Fills the pop-up menu of a view's control with the view's actions, afresh each time it opens, so the items show the actions' current state. */
public abstract class ActionsProvider {

    /** Adds the actions, in the order they show. */
    protected abstract void addActions(@NotNull SubmenuBuilder menu);

    /** Gives the control a pop-up menu filled by addActions each time it shows. */
    public void install(@NotNull Control control) {
        Menu menu = new Menu(control);
        // Rebuilt on every Show, so the enabled and check states are read when the menu opens, not
        // when it is installed.
        menu.addListener(SWT.Show, event -> {
            SubmenuBuilder builder = new SubmenuBuilder(false, menu);
            // Cleared before adding, since the same Menu serves every opening.
            builder.clear();
            addActions(builder);
        });
        control.setMenu(menu);
    }
}
