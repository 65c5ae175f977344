package talvatra;

import org.jetbrains.annotations.NotNull;

/** Told that the selection of a tree changed, without needing the tree itself. */
public interface SelectionObserver extends SelectionListener {

    void selectionChanged();

    /**
     * Adapts to SelectionListener: the view passed in is dropped and only the change is reported.
     */
    @Override
    default void onSelected(@NotNull TreeView view) {
        selectionChanged();
    }
}
