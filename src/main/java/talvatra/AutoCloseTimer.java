/*
 * Drives the output window's auto-close countdown. On each tick it lowers the panel's shared
 * countdown and relabels the close button. When the count runs out, or auto-close is off, it ends
 * the countdown through the panel's onIdle.
 */
package talvatra;

import org.eclipse.swt.widgets.Widget;

class AutoCloseTimer extends CountdownTimer {
    final OutputPanel panel;

    AutoCloseTimer(OutputPanel panel, int interval, boolean flag, Widget widget) {
        super(interval, flag, widget);
        this.panel = panel;
    }

    // Counts the close button label down; at zero the window closes if auto-close is selected.
    @Override
    protected void tick() {
        // A disposed close button also ends the countdown, so a tick that runs after the window
        // has closed touches no widget.
        if (panel.autoClose && !panel.closeButton.isDisposed()) {
            panel.countdown--;
            if (panel.countdown > 0) {
                panel.closeButton.setText(CloseMessages.getCloseLabel(panel.countdown));
                return;
            }
            // Reached when the count hits zero. Starting from 6, ticks show 5 down to 1, and the
            // sixth tick lands here. onIdle stops the timer and clears autoClose, so later ticks
            // only come back to it.
            panel.onIdle();
            // The close button's selection state is the auto-close choice set by
            // OutputPanel.setAutoClose.
            if (panel.closeButton.getSelection())
                panel.closeFrame();
        } else {
            panel.onIdle();
        }
    }
}
