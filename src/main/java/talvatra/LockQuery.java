package talvatra;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.StatusCallback;
import org.apache.subversion.javahl.types.Lock;
import org.apache.subversion.javahl.types.Status;
import org.jetbrains.annotations.NotNull;

/** Asks the repository which files below a working-copy location are locked there, by anyone. */
public final class LockQuery {

    private LockQuery() {
    }

    /**
     * The repository locks of the files at or below the location, keyed by their working-copy
     * locations (RepositoryLocation), in the order the repository reports them.
     */
    @NotNull
    public static Map findLocks(@NotNull RepositoryLocation location, @NotNull ClientContext client, @NotNull final CancelToken cancel) {
        // Looked up once outside the callback, so every reported path maps through the same
        // environment.
        final CommandEnvironment environment = EnvironmentLookup.forRoot(location.getRoot());
        final Map locks = new LinkedHashMap();
        // Checked first, so an already cancelled query never reaches the repository.
        CancelException.check(cancel);
        try {
            // Repository locks are asked for, so locks held by others are found, not only this
            // working copy's tokens.
            client.createClient().status(location.getFile(), RecursionMode.INFINITY, true, true, false, false, null, new StatusCallback() {
                @Override
                public void doStatus(String path, Status status) {
                    // Once cancelled, the rest of the answer is skipped and the query counts as cancelled.
                    if (cancel.isCancelled()) {
                        return;
                    }
                    // Only items with a repository lock are kept; a null status counts as
                    // unlocked.
                    Lock lock = status != null ? status.getReposLock() : null;
                    if (lock != null) {
                        // Every locked path is taken as a file. A second report for the same
                        // location replaces the lock and keeps the first position.
                        locks.put(environment.createTarget(new File(path), NodeKindType.FILE).getTarget(), lock);
                    }
                }
            });
        } catch (SubversionException e) {
            throw new ConflictException(e);
        }
        // Checked again, so a cancel during the call ends the query as cancelled instead of
        // returning only part of the locks.
        CancelException.check(cancel);
        return locks;
    }
}
