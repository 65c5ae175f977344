package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The working copies open in a project, as their models, in the order of the project's roots. */
public final class WorkingCopyList implements Iterable {
    @NotNull
    private final List models;

    public WorkingCopyList(@NotNull List models) {
        // Copied, then wrapped: later changes to the caller's list do not show here, and remove
        // through the iterator throws.
        this.models = Collections.unmodifiableList(new ArrayList(models));
    }

    @Override
    @NotNull
    public Iterator iterator() {
        return models.iterator();
    }
}
