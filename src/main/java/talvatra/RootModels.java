package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The working-copy models of a project's roots, in the project's order. */
public final class RootModels implements Iterable {
    private final List roots;

    public RootModels(@NotNull List roots) {
        // Copied and unmodifiable: later caller changes do not show, and the iterator's remove
        // throws.
        this.roots = Collections.unmodifiableList(new ArrayList(roots));
    }

    /** Iterates the roots' {@link WorkingCopyModel}s. */
    @Override
    @NotNull
    public Iterator iterator() {
        return roots.iterator();
    }
}
