package talvatra;

/**
 * A named daemon thread that runs its loop; an error that ends the loop is logged instead of
 * passing silently.
 */
abstract class NamedThread extends Thread {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.thread");

    protected NamedThread(String name) {
        super(name);
        // As a daemon thread, it does not keep the program running when other threads end.
        setDaemon(true);
    }

    /** The thread's work; it normally runs until the program ends. */
    protected abstract void runLoop();

    @Override
    public final void run() {
        try {
            runLoop();
        } catch (Throwable e) {
            // Errors are caught along with exceptions; the thread ends after logging and is not
            // restarted.
            LOG.error(getName() + " stopped: " + e.getMessage(), e);
        }
    }
}
