package talvatra;

import org.jetbrains.annotations.NotNull;

/** What a repository table panel shows its revisions from. */
public interface RepositoryViewContext {

    /**
     * The revisions the panel's table is filled with.
     */
    @NotNull
    RepositoryModel getModel();
}
