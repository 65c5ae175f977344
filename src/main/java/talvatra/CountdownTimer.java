package talvatra;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

/** Calls tick on the UI thread of a widget every interval milliseconds, from construction when started is set, until stopped or until the widget is disposed. */
public abstract class CountdownTimer {
    private final int interval;
    private final Widget widget;
    private final Display display;
    /**
     * One Runnable is kept so that timerExec(-1, step) in stop cancels the very runnable that was
     * scheduled.
     */
    private final Runnable step = this::step;
    /**
     * Volatile because start and stop set it from any thread while step reads it on the UI thread.
     */
    private volatile boolean running;

    protected CountdownTimer(int interval, boolean started, @NotNull Widget widget) {
        this.interval = interval;
        this.widget = widget;
        this.display = widget.getDisplay();
        if (started) {
            running = true;
            // The timer is scheduled through asyncExec because SWT allows timerExec only on the UI
            // thread.
            display.asyncExec(() -> {
                if (running && !widget.isDisposed()) {
                    display.timerExec(interval, step);
                }
            });
        }
    }

    /** One step of the countdown, on the UI thread. */
    protected abstract void tick();

    /** Starts the ticks again, the first one an interval from now; safe to call from any thread. */
    public void start() {
        running = true;
        // On a disposed display nothing is scheduled, though running stays true.
        if (!display.isDisposed()) {
            display.asyncExec(() -> {
                if (running && !widget.isDisposed()) {
                    display.timerExec(interval, step);
                }
            });
        }
    }

    /** Ends the ticks; safe to call from any thread and more than once. */
    public void stop() {
        running = false;
        if (!display.isDisposed()) {
            // Clearing running already keeps a due step from ticking; this also removes it from
            // the display's timers.
            display.asyncExec(() -> display.timerExec(-1, step));
        }
    }

    private void step() {
        if (!running || widget.isDisposed()) {
            return;
        }
        tick();
        // Checked again after tick, since tick may stop the timer or dispose the widget.
        if (running && !widget.isDisposed()) {
            display.timerExec(interval, step);
        }
    }
}
