package talvatra;

/** What a dialog does once it closes: the work to run when it is accepted, the undo when not. */
public abstract class BackgroundTask implements CommandContext {

    /** The option a dialog reports when the user accepts it (its first button). */
    private static final int ACCEPTED = 0;

    /** Runs on acceptance. */
    protected abstract void run();

    /** Runs when the dialog is closed without acceptance; nothing to undo by default. */
    protected void cancel() {
    }

    @Override
    public void handleOption(int option) {
        // Every option other than 0, negative ones included, runs cancel instead of run.
        if (option == ACCEPTED) {
            run();
        } else {
            cancel();
        }
    }
}
