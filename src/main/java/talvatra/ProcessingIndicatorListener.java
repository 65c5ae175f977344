/*
 * Decides, whenever processing toggles, whether the auto-close countdown runs.
 */
package talvatra;

class ProcessingIndicatorListener implements ProcessingIndicator {
    final OutputPanel panel;

    ProcessingIndicatorListener(OutputPanel panel) {
        this.panel = panel;
    }

    @Override
    public void setProcessing(boolean flag) {
        // The countdown starts only when processing stops, at most one command remains mapped, and
        // no command in the batch failed. Otherwise the timer stops.
        if (!flag && panel.runningCommands.size() <= 1 && panel.processed) {
            panel.countdown = 6;
            panel.autoCloseTimer.start();
        } else {
            panel.autoCloseTimer.stop();
        }
    }
}
