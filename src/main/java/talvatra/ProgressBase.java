package talvatra;

/**
 * A progress display that redraws at most once a delay: {@link #scheduleUpdate} asks for a redraw,
 * and {@link #updateDisplay} runs once the delay has passed, for all requests made meanwhile.
 */
public abstract class ProgressBase {

    private final boolean restart;
    private final boolean inUiThread;
    private final DelayedTimer timer;

    /**
     * @param delay      the milliseconds from a request to the redraw
     * @param restart    whether each request pushes a pending redraw back by a full delay
     * @param inUiThread whether the redraw runs on the UI thread rather than the timer's thread
     */
    protected ProgressBase(int delay, boolean restart, boolean inUiThread) {
        this.inUiThread = inUiThread;
        // Created stopped; the first scheduleUpdate starts it.
        this.timer = new DelayedTimer(delay, false) {
            @Override
            protected void onTimeout() {
                redraw();
            }
        };
        this.restart = restart;
    }

    /** Redraws the display from its current values. */
    protected abstract void updateDisplay();

    /** Asks for a redraw once the delay has passed. */
    public void scheduleUpdate() {
        // With restart, steady requests hold the redraw off until they pause; without it, the
        // redraw comes one delay after the request that started the timer.
        if (restart) {
            timer.restart();
        } else {
            timer.start();
        }
    }

    private void redraw() {
        if (inUiThread) {
            Environment.runInUi(this::updateDisplay, this);
        } else {
            // Runs on the timer's thread, so updateDisplay must then leave SWT widgets alone.
            updateDisplay();
        }
    }
}
