package talvatra;

import org.jetbrains.annotations.NotNull;

/** Gives access to the repository revision a view shows. */
public interface RevisionProvider {
    /**
     * Declared not null: implementations must always return a revision.
     */
    @NotNull
    ItemRevision getItemRevision();
}
