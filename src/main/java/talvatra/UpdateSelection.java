package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** What an update is started on: the working-copy locations chosen and the depth they are updated to. */
final class UpdateSelection {
    @NotNull
    private final List paths;
    @NotNull
    private final ChangeKind4 changeKind;

    /** @param paths the working-copy locations (RepositoryLocation), in the order they are updated */
    UpdateSelection(@NotNull List paths, @NotNull ChangeKind4 changeKind) {
        // The list is kept as given, not copied.
        this.paths = paths;
        this.changeKind = changeKind;
    }

    /** The chosen locations (RepositoryLocation). */
    @NotNull
    public List getPaths() {
        // A read-only view: callers cannot change it, but changes made through the list passed in
        // still show.
        return Collections.unmodifiableList(paths);
    }

    /** The depth the locations are updated to. */
    @NotNull
    public ChangeKind4 getChangeKind() {
        return changeKind;
    }
}
