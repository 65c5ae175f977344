package talvatra;

/** A state the program's own logic should never reach, such as a path outside the working copy it was found in. */
public class InternalException extends RuntimeException {

    /**
     * It is unchecked, so callers need not declare or catch it.
     */
    public InternalException(String message) {
        super(message);
    }
}
