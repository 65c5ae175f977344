package talvatra;

/** Measures the time passed since it was made. */
public final class Stopwatch {
    private final long start = System.nanoTime();

    /** Milliseconds since the stopwatch was made. */
    public long elapsed() {
        // Measured with nanoTime, so changes of the wall clock do not matter; 2,600,000 ns gives 2
        // ms.
        return (System.nanoTime() - start) / 1000000L;
    }
}
