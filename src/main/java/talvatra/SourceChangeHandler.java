package talvatra;

import org.jetbrains.annotations.NotNull;

/** Tells the listeners of a repository browser's entries model that its nodes were reloaded, since its selection may now hold other nodes. */
final class SourceChangeHandler implements Runnable {
    private final RevisionEntriesModel model;

    SourceChangeHandler(@NotNull RevisionEntriesModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        // Sent as a selection change, since the reloaded nodes may differ from those selected.
        model.fireSelectionChanged();
    }
}
