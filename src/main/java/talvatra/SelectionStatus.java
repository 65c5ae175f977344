package talvatra;

import org.jetbrains.annotations.NotNull;

/** The description of the selection in the project window's status line, as far as the open project sets it; closing the project resets it. */
public final class SelectionStatus {
    @NotNull
    private final RefreshStatusWidget statusLine;

    public SelectionStatus(@NotNull RefreshStatusWidget statusLine) {
        this.statusLine = statusLine;
    }

    /** Empties the description, as when no project is open. */
    public void reset() {
        // An empty label, not null, marks that no project describes the selection.
        statusLine.setLabelText("");
    }
}
