package talvatra;

/** A piece of work that runs once on its own thread after a delay in milliseconds. */
public abstract class Task2 {
    private final long delay;
    private final boolean daemon;

    /**
     * @param delay  milliseconds to wait before the work runs
     * @param daemon whether the waiting thread lets the program exit
     */
    protected Task2(long delay, boolean daemon) {
        this.delay = delay;
        this.daemon = daemon;
    }

    /** Starts waiting; the work runs when the delay is over, unless the thread is interrupted. */
    public void start() {
        Thread thread = new Thread(() -> {
            try {
                // A negative delay runs the work at once, instead of making sleep throw an
                // IllegalArgumentException.
                Thread.sleep(Math.max(0, delay));
            } catch (InterruptedException e) {
                // An interrupt while waiting drops the work for good; it never runs later.
                return;
            }
            execute();
        }, getClass().getSimpleName());
        thread.setDaemon(daemon);
        thread.start();
    }

    protected abstract void execute();
}
