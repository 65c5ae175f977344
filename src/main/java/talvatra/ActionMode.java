package talvatra;

/** The side that started a file command and waits to hear that it is done. */
public interface ActionMode {

    /** Called once the command has finished, or has handed its work to a dialog. */
    void onComplete();
}
