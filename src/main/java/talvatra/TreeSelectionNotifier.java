package talvatra;

import org.jetbrains.annotations.NotNull;

/** Tells the selection listeners of a tree viewer of its selection once the tree's model has changed. */
public final class TreeSelectionNotifier {
    @NotNull
    private final TreeViewer viewer;

    public TreeSelectionNotifier(@NotNull TreeViewer viewer) {
        this.viewer = viewer;
    }

    /** Takes the selection from the tree again, telling the listeners if it changed. */
    public void update() {
        // The viewer compares the selection and notifies the listeners; this class holds no
        // selection of its own.
        viewer.updateSelection();
    }
}
