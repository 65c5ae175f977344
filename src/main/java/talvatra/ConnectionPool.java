package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The shared source of repository connections that the services of a repository view hand on to the plans they make. */
public interface ConnectionPool {

    /**
     * A connection for the work of a view: its client contexts reach the repository of the
     * selection (the view's own when null), asking the user through the owner's dialogs.
     */
    @NotNull
    RepositoryAccess open(@Nullable RevisionSpec selection, @NotNull DialogDisplayer owner, @NotNull ContextFactory credentials, @NotNull ViewContext settings);
}
