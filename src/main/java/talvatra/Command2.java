package talvatra;

/** A dialog that can be shown on request, telling a listener which option closed it. */
public interface Command2 {

    /** Shows the dialog; the listener learns how it was closed. */
    void execute(CommandContext listener);

    /** Sets the listener told about later closings, such as a retry after a warning. */
    void setCallback(CommandContext callback);
}
