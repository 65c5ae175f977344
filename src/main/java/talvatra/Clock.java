package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Drives a busy indicator: while any of its handles is busy it ticks every 100 ms on the UI thread
 * of the bound control, advancing its frame and repainting the control.
 */
public final class Clock {
    private static final int TICK_MILLIS = 100;

    /**
     * Handles are only ever added; an idle handle simply stops counting as busy.
     */
    private final List handles = new ArrayList();
    @Nullable
    private Control control;
    private int frame;
    /**
     * Keeps a second timer chain from starting while one is still pending.
     */
    private boolean ticking;

    /** A new handle of the given priority. */
    @NotNull
    public ClockHandle createHandle(int priority) {
        ClockHandle handle = new ClockHandle(this, priority);
        handles.add(handle);
        return handle;
    }

    /** Binds the clock to the control it repaints; called on the UI thread. */
    public void bind(@NotNull Control control) {
        this.control = control;
        update();
    }

    /** The frame of the animation, advanced on each tick. */
    public int getFrame() {
        return frame;
    }

    public boolean isBusy() {
        for (Iterator it = handles.iterator(); it.hasNext(); ) {
            if (((ClockHandle) it.next()).isBusy()) {
                return true;
            }
        }
        return false;
    }

    /** Starts ticking when a handle became busy; ticking stops by itself once none is. */
    void update() {
        // Only one timer chain runs at a time; without a live control nothing ticks, and bind
        // starts it later.
        if (!ticking && isBusy() && control != null && !control.isDisposed()) {
            ticking = true;
            // timerExec runs tick on the UI thread after 100 ms.
            control.getDisplay().timerExec(TICK_MILLIS, this::tick);
        }
    }

    private void tick() {
        // The chain ends here: ticking is cleared so the next update can start a new one, and a
        // last repaint draws the idle state.
        if (control == null || control.isDisposed() || !isBusy()) {
            ticking = false;
            if (control != null && !control.isDisposed()) {
                control.redraw();
            }
            return;
        }
        frame++;
        control.redraw();
        control.getDisplay().timerExec(TICK_MILLIS, this::tick);
    }
}
