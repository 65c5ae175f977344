package talvatra;

import org.apache.subversion.javahl.ISVNRemote;
import org.jetbrains.annotations.Nullable;

/** A piece of work done on a pooled remote session of a repository; it returns its result, if any. */
public interface RemoteAction {

    /**
     * Runs on the session it is given; null when there is no result.
     */
    @Nullable
    Object execute(ISVNRemote remote);
}
