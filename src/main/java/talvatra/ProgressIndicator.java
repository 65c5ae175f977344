package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Whether some work runs and what it does, shown through an action enabled while it runs. */
public final class ProgressIndicator {
    private final boolean visibleWhenIdle;
    private final Action action = new Action() {
        @Override
        protected void perform() {
        }
    };
    private boolean running;
    private boolean disposed;

    /**
     * @param visibleWhenIdle whether the action stays visible while nothing runs
     */
    public ProgressIndicator(boolean visibleWhenIdle) {
        this.visibleWhenIdle = visibleWhenIdle;
        // Sets the first enabled and visible state, so an indicator that is visible while idle
        // shows before any work starts.
        update();
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        synchronized (this) {
            // An unchanged state skips a needless update; after dispose the state stays as it was.
            if (disposed || this.running == running) {
                return;
            }
            this.running = running;
        }
        // Runs outside the lock; update reads the state again through isRunning.
        update();
    }

    public void setText(@Nullable String text) {
        if (!disposed) {
            action.setName(text);
        }
    }

    /**
     * Back to idle without text.
     */
    public void reset() {
        setRunning(false);
        setText(null);
    }

    /**
     * The action that shows the progress in a toolbar or status bar.
     */
    @NotNull
    public Action getAction() {
        return action;
    }

    /**
     * Stops showing progress; later calls change nothing.
     */
    public void dispose() {
        // Reset comes before disposed is set, since setRunning and setText do nothing once it is
        // set.
        reset();
        synchronized (this) {
            disposed = true;
        }
        action.setVisible(false);
    }

    private void update() {
        boolean isRunning = isRunning();
        action.setEnabled(isRunning);
        action.setVisible(isRunning || visibleWhenIdle);
    }
}
