package talvatra;

import org.jetbrains.annotations.NotNull;

/** Passes a change of the selected nodes of a repository browser on to the listeners of its entries model. */
final class SourceSelectionHandler implements Runnable {
    private final RevisionEntriesModel model;

    SourceSelectionHandler(@NotNull RevisionEntriesModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        // Listeners get the same notice here as after a reload of the nodes.
        model.fireSelectionChanged();
    }
}
