package talvatra;

/** Told when a yes/no state changes, with the new value. */
public interface BooleanCallback {

    /**
     * Called with the state after the change.
     */
    void onChanged(boolean value);
}
