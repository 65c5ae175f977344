package talvatra;

/** A thread that serves one connection of the shell-integration server. */
public abstract class AbstractWorker extends Thread {

    protected AbstractWorker() {
        super("socket-worker");
        // A daemon thread does not keep the JVM running, so an open connection never holds up
        // exit.
        setDaemon(true);
    }

    /** Reads the request of the connection, answers it and closes the connection. */
    protected abstract void handleConnection();

    @Override
    public final void run() {
        handleConnection();
    }
}
