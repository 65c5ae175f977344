package talvatra;

/** Work run when the virtual machine shuts down; register an instance with {@link Runtime#addShutdownHook}. */
public abstract class ShutdownTask extends Thread {

    protected ShutdownTask() {
        super("shutdown");
    }

    /** What to do at shutdown. */
    protected abstract void shutdown();

    @Override
    public final void run() {
        // This is final, so subclasses put their work in shutdown, not run.
        shutdown();
    }
}
