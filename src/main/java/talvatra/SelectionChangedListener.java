package talvatra;

/**
 * Told that the selection or the selected rows of a tree or table changed. Widgets call it as a
 * plain Runnable; an implementation overrides whichever of the two callbacks it cares about.
 */
public interface SelectionChangedListener extends Runnable {

    /**
     * A selection change is by default handled as a row change, so overriding only
     * rowSelectionChanged covers both callbacks.
     */
    default void selectionChanged() {
        rowSelectionChanged();
    }

    default void rowSelectionChanged() {
    }

    @Override
    default void run() {
        selectionChanged();
    }
}
