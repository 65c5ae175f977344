/*
 * Relays model callbacks to a CommitPanel: submitted tasks go to the panel's event handler, and
 * execute completes the panel's checkout context.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class PanelListener implements ActionCallback {
    final CommitPanel panel;

    PanelListener(CommitPanel panel) {
        this.panel = panel;
    }

    @Override
    public void submit(@NotNull CommitTask task) {
        panel.eventHandler.dispatchChange(task);
    }

    @Override
    public void execute() {
        ((CheckoutContext) panel.getContext()).complete();
    }
}
