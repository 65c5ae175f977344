/*
 * Wraps another menu contributor so that a context menu holds the delegate's items followed by one
 * more action. OutputPanelController passes the output tree's default action as it was when the
 * listener was made. prepare passes straight to the delegate.
 */
package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ContextMenuListener implements MenuContributor {
    final MenuContributor delegate;
    final UiAction state;
    final OutputPanelController owner;

    ContextMenuListener(OutputPanelController panel, MenuContributor menuListener, UiAction resetTreeAction) {
        owner = panel;
        delegate = menuListener;
        state = resetTreeAction;
    }

    @Override
    public void populate(@NotNull Menu menu, @Nullable Point offset) {
        if (menu == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        delegate.populate(menu, offset);
        
        // A new builder over the same menu appends the action after everything the delegate added.
        new SubmenuBuilder(false, menu).addAction(state);
    }

    @Override
    public void prepare(@NotNull Menu menu) {
        if (menu == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        delegate.prepare(menu);
    }
}
