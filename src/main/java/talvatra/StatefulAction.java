package talvatra;

import org.jetbrains.annotations.NotNull;

/** An action whose runs share a small state that each run may change for the next, such as the page a dialog opened on last time. */
public abstract class StatefulAction extends Action {
    /**
     * A one-element array, so execute can replace the value and the next run sees the new one.
     */
    private final int[] state;

    /** The state starts with the one value given. */
    protected StatefulAction(int initial) {
        // Each instance has its own state; separate actions never share it.
        this.state = new int[]{initial};
    }

    /** Runs with the shared state, which the run may change for the next one. */
    protected abstract void execute(@NotNull int[] state);

    @Override
    protected void perform() {
        execute(state);
    }
}
