package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** What TreeLoader found under a branches and tags location: the top-level branches (BranchNode) in listing order. */
final class RemoveResult {
    @NotNull
    private final List roots;

    RemoveResult(@NotNull List roots) {
        this.roots = roots;
    }

    @NotNull
    public List getRoots() {
        // A read-only view. Changes to the list given to the constructor still show through it.
        return Collections.unmodifiableList(roots);
    }
}
