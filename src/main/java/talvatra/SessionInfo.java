package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The repository a window's session works with. */
public interface SessionInfo {

    /** The root URL of the session's repository, or null when the session has none. */
    @Nullable
    SvnUrl getRepositoryRoot() throws SubversionException;

    /** The repository URL of the session (getRepositoryRoot). */
    @Nullable
    static SvnUrl getRepositoryUrl(@NotNull SessionInfo session) throws SubversionException {
        // The session's URL is its repository root, so null and the exceptions are the same as
        // there.
        return session.getRepositoryRoot();
    }
}
