/*
 * Keeps a panel owner and accepts editor events without acting on them.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class OwnerListener implements ValidatingPanel {
    final PanelOwner owner;

    OwnerListener(PanelOwner panelContext) {
        owner = panelContext;
    }

    @Override
    public void accept(@NotNull EditorEvent input) {
        // No-op.
    }
}
