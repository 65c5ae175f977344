package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The window a command of the output panel belongs to, opened from a parent window with a repository cache: the displayer on whose UI thread the command's notifications are handled, until the run is closed. */
public final class SessionHandle {
    @NotNull
    private final DialogDisplayer displayer;
    /**
     * Volatile so that a close on one thread is seen by the thread handling notifications.
     */
    private volatile boolean closed;

    public SessionHandle(@Nullable WidgetParent parent, CacheStore cache, @NotNull DialogDisplayer displayer) {
        this.displayer = displayer;
    }

    @NotNull
    public DialogDisplayer getDisplayer() {
        return displayer;
    }

    /** Ends the run in this window: notifications that arrive later are dropped. */
    public void close() {
        // Only marks the run as ended; the displayer stays usable.
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
