package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Told when the selection of the revisions panel's tree changes, with the selected nodes. */
public interface TreeHandler {

    /**
     * selectedNodes holds the selection as it stands after the change.
     */
    void selectionChanged(@NotNull List selectedNodes);
}
