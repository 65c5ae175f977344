package talvatra;

import java.io.File;

import org.jetbrains.annotations.Nullable;

/** The log a revision prompt looks revisions up in: a log cache in the directory, or with none the repository itself. */
public final class RevisionInput extends LogCache {

    /**
     * The directory is handed to LogCache as is; null is allowed here.
     */
    public RevisionInput(@Nullable File directory) {
        super(directory);
    }
}
