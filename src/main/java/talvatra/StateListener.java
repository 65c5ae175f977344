package talvatra;

/** Is told when the state of a control changed, such as a check box being checked or cleared. */
public interface StateListener {

    /**
     * state is the new value, for example true once a box is checked.
     */
    void onStateChanged(boolean state);
}
