package talvatra;

/** Told that the selected rows of a table changed; a table calls it as a plain selection callback. */
public interface TableSelectionListener extends Runnable {

    void rowSelectionChanged();

    @Override
    default void run() {
        // Lets the listener serve wherever a Runnable is expected.
        rowSelectionChanged();
    }
}
