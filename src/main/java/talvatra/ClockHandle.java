package talvatra;

/** One source of busy state for a clock, such as a running load; the clock ticks while any of its handles is busy. */
public final class ClockHandle {
    private final Clock clock;
    private boolean busy;

    ClockHandle(Clock clock, int priority) {
        this.clock = clock;
    }

    /** Called on the UI thread. */
    public void setBusy(boolean busy) {
        // Only a change tells the clock, so repeated calls with the same value do nothing.
        if (this.busy != busy) {
            this.busy = busy;
            clock.update();
        }
    }

    public boolean isBusy() {
        return busy;
    }
}
