package talvatra;

/** Listener told which option closed a dialog. */
public interface CommandContext {

    /** Ignores how the dialog closed. */
    CommandContext DUMMY = new CommandContext() {
        @Override
        public void handleOption(int option) {
        }
    };

    /**
     * The option that closed the dialog, such as DialogBase.OK or DialogBase.CANCEL.
     */
    void handleOption(int option);
}
