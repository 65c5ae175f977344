package talvatra;

/** An unchecked failure of a working-copy model, optionally wrapping its cause. */
public class ModelRuntimeException extends RuntimeException {

    /**
     * Without a cause, message and cause are both null.
     */
    public ModelRuntimeException() {
    }

    public ModelRuntimeException(Throwable cause) {
        super(cause);
    }
}
