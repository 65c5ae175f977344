/*
 * Model runtime exception, created either with no detail or wrapping a cause.
 */
package talvatra;

class ModelException extends ModelRuntimeException {
    public ModelException() {
    }

    public ModelException(Throwable cause) {
        super(cause);
    }
}
