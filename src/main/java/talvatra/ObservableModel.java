package talvatra;

import org.jetbrains.annotations.NotNull;

/** A model that tells observers of its changes; an observer can leave it, as when its view is disposed. */
public interface ObservableModel {

    /**
     * Stops telling the observer of changes, as when its view is disposed.
     */
    void removeObserver(@NotNull ChangeObserver observer);
}
