package talvatra;

/** Is told when another pane of a window took the focus. */
public interface FocusChangeListener {

    /**
     * Carries no argument: the id of the pane that now has the focus is asked of the tracker.
     */
    void focusedComponentChanged();
}
