package talvatra;

/** Told after a view flag was toggled and the view refreshed, so that what depends on the flag follows. */
public interface ToggleStrategy {

    /**
     * Called only after the view has already been refreshed for the new flag.
     */
    void notifyChanged();
}
