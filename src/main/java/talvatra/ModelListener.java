package talvatra;

/** Told when a model changes, with the model (or the part of it) that changed. */
public interface ModelListener {

    /**
     * Source may be the whole model or just the part that changed.
     */
    void notifyChanged(Object source);
}
