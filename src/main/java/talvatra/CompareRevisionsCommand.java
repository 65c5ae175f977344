/*
 * Compares two repository revisions of an item by checking each one out into its own temporary
 * file and handing both to the AbstractCompareCommand base. Callers either queue it with start or
 * run it on the calling thread with runSync. The pair's first revision becomes the left side and
 * the second becomes the right, and the window titles are derived from both URLs before
 * construction finishes.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompareRevisionsCommand extends AbstractCompareCommand {
    private final ComparisonPair pair;

    public static void start(ComparisonPair pair, ChangeNotifier taskQueue, ItemRevision logger, DialogDisplayer cache, CompareContext diffSource, UrlFormatter target, WindowFactoryApi factory, OptionSet2 diff, ProgressSink async) {
        // The command is queued rather than run here; it executes when the task queue processes
        // it.
        taskQueue.post(new CompareRevisionsCommand(pair, logger, cache, diffSource, target, factory, diff, async));
    }

    public static void runSync(ComparisonPair pair, ItemRevision logger, DialogDisplayer cache, CompareContext diffSource, UrlFormatter target, WindowFactoryApi factory, OptionSet2 diff, ProgressSink async, ProgressScope monitor, CancelToken worker) {
        // Runs immediately with the given progress scope and cancel token instead of posting to a
        // queue.
        new CompareRevisionsCommand(pair, logger, cache, diffSource, target, factory, diff, async).run(monitor, worker);
    }

    private CompareRevisionsCommand(ComparisonPair pair, ItemRevision logger, DialogDisplayer cache, CompareContext diffSource, UrlFormatter target, WindowFactoryApi factory, OptionSet2 diff, ProgressSink async) {
        super(buildTitles(target, pair), diffSource, logger, factory, diff, async, cache);
        this.pair = pair;
    }

    @Override
    @NotNull
    protected CompareTarget loadLeft(ClientContext context, ProgressScope scope) {
        CompareTarget compareTarget = loadRevision(context, scope, this.pair.getFirst());
        if (compareTarget == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        }
        return compareTarget;
    }

    @Override
    @NotNull
    protected CompareTarget loadRight(ClientContext context, ProgressScope monitor) {
        CompareTarget compareTarget = loadRevision(context, monitor, this.pair.getSecond());
        if (compareTarget == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        }
        return compareTarget;
    }

    @Override
    @Nullable
    protected TempFileWriter createDiffOptions(MergeTarget options) {
        // No extra diff options are supplied for a revision-to-revision comparison.
        return null;
    }

    @NotNull
    private CompareTarget loadRevision(ClientContext context, ProgressScope scope, LockInfo revision) {
        File file;
        try {
            // Each call creates its own temporary file, named with the prefix compare, r plus the
            // revision number, and the URL's peg spec.
            file = TempFiles.create("compare", "r" + revision.getRevision(), revision.getUrl().getPegRevisionSpec());
        } catch (IOException e) {
            // A failure to create the temporary file is rethrown unchecked as ConflictException,
            // because loadLeft and loadRight declare no checked exceptions.
            throw new ConflictException(e);
        }
        CompareTarget compareTarget = checkoutEntry(revision, file, true, context, scope);
        if (compareTarget == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        }
        return compareTarget;
    }

    private static CompareTitles buildTitles(UrlFormatter target, ComparisonPair pair) {
        LockInfo first = pair.getFirst();
        LockInfo second = pair.getSecond();
        // The overall title is the second revision's URL as formatted by target.
        String title = target.formatUrl(second.getUrl());
        String pegRevision = first.getUrl().getPegRevisionSpec();
        String pegRevision2 = second.getUrl().getPegRevisionSpec();
        StringBuilder firstTitle = new StringBuilder();
        StringBuilder secondTitle = new StringBuilder();
        firstTitle.append(first.getUrl().getPegRevisionSpec());
        secondTitle.append(second.getUrl().getPegRevisionSpec());
        // Each side's title is its peg spec followed by the revision in parentheses; for example,
        // revision 42 gives the peg spec plus ' (42)'.
        firstTitle.append(revisionSuffix(first));
        secondTitle.append(revisionSuffix(second));
        SvnUrl firstParent = first.getUrl().getParent();
        SvnUrl secondParent = second.getUrl().getParent();
        // Only show the parent locations when they differ.
        if (!Objects.equals(firstParent, secondParent)) {
            // The parents differ here, but one of them may be null. Only the non-null side gets
            // the ' - ' separator and its formatted parent, so a null parent leaves that title as
            // spec and revision alone.
            if (firstParent != null) {
                firstTitle.append(" - ");
                firstTitle.append(target.formatUrl(firstParent));
            }
            if (secondParent != null) {
                secondTitle.append(" - ");
                secondTitle.append(target.formatUrl(secondParent));
            }
        }
        return new CompareTitles(title, pegRevision, pegRevision2, firstTitle.toString(), secondTitle.toString());
    }

    private static String revisionSuffix(LockInfo revision) {
        // Built by string concatenation of the long, so 0 gives ' (0)' and a negative value keeps
        // its minus sign.
        return " (" + String.valueOf(revision.getRevision()) + ")";
    }
}
