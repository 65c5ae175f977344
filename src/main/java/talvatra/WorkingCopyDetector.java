package talvatra;

import java.io.File;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Info;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Tells whether a directory is itself part of a working copy. */
public final class WorkingCopyDetector {
    private final ClientContext clientContext;

    public WorkingCopyDetector(@NotNull ClientContext clientContext) {
        this.clientContext = clientContext;
    }

    /**
     * The Subversion info of the directory when it is versioned in a working copy, else null;
     * errors other than "not versioned" are thrown.
     */
    @Nullable
    public Info detect(@NotNull File directory) throws SubversionException {
        // A missing path or a plain file answers null without creating a client.
        if (!directory.isDirectory()) {
            return null;
        }
        try {
            return clientContext.createClient().getInfo(directory);
        } catch (SubversionException e) {
            // Only the not-versioned error means no working copy; every other failure reaches the
            // caller.
            if (ConflictException.isNotVersioned(e)) {
                return null;
            }
            throw e;
        }
    }
}
