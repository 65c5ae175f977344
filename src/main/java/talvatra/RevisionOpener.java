package talvatra;

import java.util.Collections;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.apache.subversion.javahl.types.RevisionRange;
import org.jetbrains.annotations.NotNull;

/**
 * Merges the change of one revision of a repository item into a working-copy location, such as a
 * revision of another branch that the log shows for a working-copy file. The user confirms first;
 * the merge runs as a command of the output panel.
 */
final class RevisionOpener {

    private RevisionOpener() {
    }

    /**
     * Asks whether to merge the revision's change (from the revision before it to the revision) of
     * the item into the location, and when the user agrees, hands the merge to the queue.
     */
    static void open(@NotNull RepositoryLocation target, @NotNull LockInfo revision, @NotNull JobQueue queue,
                     @NotNull DialogDisplayer displayer) {
        // The number is read once, so the prompt, the merge and the report all use the same
        // revision.
        long number = revision.getRevision();
        // The item in peg form, e.g. revision 42 gives "<url>@42".
        String source = revision.getUrl().toDecodedString() + "@" + number;
        if (!MessageDialogs.confirm("Merge", "Merge the changes of revision " + number + " into '" + target.getDisplayName() + "'?",
                source, "Merge", false, displayer)) {
            return;
        }
        queue.submit((client, context, input, progress, cancel) -> {
            Revision at = Revision.getInstance(number);
            // For revision 42 the range is 41 to 42. A range from N-1 to N applies exactly the
            // change of revision N.
            List ranges = Collections.singletonList(new RevisionRange(Revision.getInstance(number - 1), at));
            try {
                client.forSink(context.sinkFor(progress, cancel)).mergeRanges(revision.getUrl(), at, ranges, target, false,
                        RecursionMode.INFINITY, false, false, false, false, null);
            } catch (SubversionException e) {
                // A Subversion failure is rethrown as ConflictException, so the input and report
                // steps below are skipped.
                throw new ConflictException(e);
            }
            // The target is added only after the merge call has returned without error.
            input.add(target);
            context.report("Merged revision " + number + " of " + revision.getUrl().toDecodedString() + " into " + target.getDisplayName());
            return null;
        }, Operation.of("Merge"));
    }
}
