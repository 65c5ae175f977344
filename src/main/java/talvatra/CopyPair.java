package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A repository source of a copy, with the revision to copy it at. */
public interface CopyPair {

    /**
     * Where the copy is taken from; never null.
     */
    @NotNull
    RepositoryTarget getSource();

    /** The revision to copy, or null for the copy's default revision. */
    @Nullable
    Long getRevision();
}
