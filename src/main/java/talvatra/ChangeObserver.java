package talvatra;

/** Is told when an observed model has changed; the value says what changed. */
public interface ChangeObserver {

    /**
     * Takes any object; its type depends on the reporting model.
     */
    void notifyChanged(Object value);
}
