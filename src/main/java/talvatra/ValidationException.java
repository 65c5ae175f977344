package talvatra;

/** Thrown by a dialog's validation when its input is not complete or not valid. The message, if any, tells the user what to correct; without one the dialog only stays open. */
public class ValidationException extends Exception {
    public ValidationException() {
        super();
    }

    /**
     * The message is shown to the user as it stands.
     */
    public ValidationException(String message) {
        super(message);
    }
}
