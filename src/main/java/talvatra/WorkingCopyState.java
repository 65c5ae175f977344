package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An opened working copy as its window sees it: root models, change sets and view filter. */
public final class WorkingCopyState implements ChangeSetSource {
    @NotNull
    private final ChangeSetManager changeSetManager;
    @NotNull
    private final List models;
    /**
     * Volatile, so getFilter needs no lock and sees the filter last set.
     */
    @Nullable
    private volatile SingleRootFilter filter;

    public WorkingCopyState(@NotNull ChangeSetManager changeSetManager, @NotNull List models) {
        this.changeSetManager = changeSetManager;
        // Copied and wrapped, so getModels hands out a list that no caller can change.
        this.models = Collections.unmodifiableList(new ArrayList(models));
    }

    @NotNull
    public ChangeSetManager getChangeSetManager() {
        return changeSetManager;
    }

    /** The WorkingCopyModel of each root of the working copy. */
    @NotNull
    public List getModels() {
        return models;
    }

    /** The model of the root the location lies in, or null when it lies in none of them. */
    @Nullable
    public WorkingCopyModel getModel(@NotNull RepositoryLocation location) {
        // Every element is cast, so the list must hold WorkingCopyModel objects only. The first
        // model whose path resolver equals the location's root wins.
        for (Object model : models) {
            if (((WorkingCopyModel) model).getPathResolver().equals(location.getRoot())) {
                return (WorkingCopyModel) model;
            }
        }
        return null;
    }

    /** The filter the views apply, or null when they show every root. */
    @Nullable
    public SingleRootFilter getFilter() {
        return filter;
    }

    public void setFilter(@Nullable SingleRootFilter filter) {
        this.filter = filter;
    }
}
