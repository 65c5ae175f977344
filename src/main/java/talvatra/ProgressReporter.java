/*
 * Turns one step's transfer progress into updates on the owner's multi-step progress bar. Step
 * index and step count are scaled by 100, so each step spans 100 units of the bar.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

class ProgressReporter implements ProgressScope {
    final int total;
    final MultiStepProgress owner;
    final String label;
    final int base;
    /**
     * Set at construction, so the first report comes at least a second after the reporter is made.
     */
    private long lastUpdate;
    /**
     * Starts at 0, so a 0% reading is never reported.
     */
    private int lastPercent;

    ProgressReporter(MultiStepProgress owner, String label, int base, int total) {
        this.owner = owner;
        this.label = label;
        this.base = base;
        this.total = total;
        this.lastUpdate = System.currentTimeMillis();
    }

    @Override
    public void updateTransfer(long progress, long max) {
        Preconditions.check(progress <= max);
        long currentTime = System.currentTimeMillis();
        // report at most once per second and only when the percentage changed
        if (currentTime - this.lastUpdate >= 1000L) {
            // Worked case: progress 250 of max 1000 gives 25, and with base 2 and total 5 the bar
            // shows 225 of 500.
            int percentage = MathUtil.round(100.0D * (double) progress / (double) max);
            if (percentage != this.lastPercent) {
                this.owner.progress.update(this.label + " (" + percentage + "%)", this.base * 100 + percentage, this.total * 100);
                this.lastUpdate = currentTime;
                this.lastPercent = percentage;
            }
        }

    }

    @Override
    public void setText(@Nullable String message) {
    }
}
