package talvatra;

import java.util.Collections;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.apache.subversion.javahl.types.RevisionRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Rolls one revision back in the working copy: merges the reverse of the revision's change from
 * the repository URL into the location's working-copy directory, leaving the result to be
 * reviewed and committed.
 */
final class RollbackTask implements Command {
    private final RepositoryLocation location;
    private final LockInfo revision;

    RollbackTask(@NotNull RepositoryLocation location, @NotNull LockInfo revision) {
        this.location = location;
        this.revision = revision;
    }

    @Override
    @Nullable
    public EdtAction execute(ClientContext client, ExecutionContext context, CommandInput input, ProgressScope progress, CancelToken cancel) {
        // Stops before the merge when already cancelled, leaving the working copy untouched.
        CancelException.check(cancel, true);
        final long number = revision.getRevision();
        // Revision 42 gives the range 42 to 41; the same revision is the peg of the source path.
        final Revision rolledBack = Revision.getInstance(number);
        try {
            // The range from N to N-1 is the change of revision N reversed.
            client.createClient().mergeRanges(revision.getPath(), rolledBack,
                    Collections.singletonList(new RevisionRange(rolledBack, Revision.getInstance(number - 1))),
                    location.getFile(), false, RecursionMode.INFINITY, false, false, false, false, null);
        } catch (SubversionException e) {
            // A failed merge becomes a ConflictException, and nothing is reported.
            throw new ConflictException(e);
        }
        context.report("Rolled back revision " + number + " of " + revision.getPath() + " in " + location.getDisplayName());
        // No follow-up UI step.
        return null;
    }
}
