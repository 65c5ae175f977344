package talvatra;

/** Thrown when the value entered in an input field cannot be used; the message says what to enter and is shown to the user. */
public class ConfigException extends Exception {
    /** The field is the input control at fault; the message is the text shown for it. */
    public ConfigException(Object field, String message) {
        // The field is not kept; only the message reaches the exception.
        super(message);
    }
}
