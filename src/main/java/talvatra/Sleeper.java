package talvatra;

import org.jetbrains.annotations.NotNull;

/** Waiting and sleeping for the background threads, which treat an interrupt as an early wake-up. */
public final class Sleeper {

    private Sleeper() {
    }

    /** Sleeps the given number of seconds, or less when interrupted; the interrupt flag is kept. */
    public static void sleep(double seconds) {
        try {
            // Fractions are cut to whole milliseconds: 1.5 gives 1500 ms, 0.0004 gives 0.
            Thread.sleep((long) (seconds * 1000));
        } catch (InterruptedException e) {
            // The flag is set again so the caller's loop can see the interrupt and stop.
            Thread.currentThread().interrupt();
        }
    }

    /** Waits on the monitor, which the caller holds, until notified or interrupted. */
    public static void waitFor(@NotNull Object monitor) {
        try {
            monitor.wait();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
