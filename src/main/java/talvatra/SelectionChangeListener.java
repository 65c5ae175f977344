package talvatra;

/**
 * Told when the selection of a table or tree changed. It is a Runnable too, so that widgets that
 * call plain Runnable listeners deliver the change.
 */
@FunctionalInterface
public interface SelectionChangeListener extends SelectionChangedListener {
    /**
     * The only abstract method, so a lambda implements it. The parent's rowSelectionChanged is
     * then never called through it.
     */
    @Override
    void selectionChanged();

    @Override
    default void run() {
        selectionChanged();
    }
}
