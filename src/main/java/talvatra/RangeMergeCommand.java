/*
 * Command that merges a list of revision ranges of one repository source into a working copy,
 * either for real through execute or as a dry run through preview. Both paths call performMerge,
 * which turns each RevisionPair into a client RevisionRange and calls the client's range merge.
 * preview first resolves null (HEAD) revision ends to concrete numbers, runs the dry run, and
 * returns a new command holding those resolved ranges in its PreviewResult. getDescription renders
 * the source URL with the ranges in short form.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.DiffOptions;
import org.apache.subversion.javahl.types.Revision;
import org.apache.subversion.javahl.types.RevisionRange;
import org.jetbrains.annotations.NotNull;

/**
 * Merges a list of revision ranges of a merge source into a working copy.
 */
public final class RangeMergeCommand implements MergeCommand {
    private final RepositoryLocation workingCopy;
    private final CommandEnvironment context;
    private final RevisionedItem mergeSource;
    /**
     * Raw list of RevisionPair elements; the constructor copies it, so later adds or removes on
     * the caller's list do not reach this command. An empty list stands for all revisions.
     */
    private final List revisionRanges;
    private final ChangeKind4 depth;
    private final boolean ignoreAncestry;
    private final boolean recordOnly;
    private final boolean force;
    /**
     * When true, performMerge swaps the ends of every range so the changes are merged in reverse.
     */
    private final boolean reversed;
    private final boolean skipMergeInfo;
    private final HistoryStore historyStore;
    private final UrlFormatter urlFormatter;
    private final Named named;
    private final OptionsSource optionsSource;
    private final DialogDisplayer dialogDisplayer;
    /**
     * Fired only after a successful execute, never from preview.
     */
    private final Listeners completionCallback;
    private final DiffOptions diffOptions;

    /**
     * Static factory; it repeats the constructor's null checks for the range list (position 3) and
     * the completion listeners (position 16).
     */
    public static RangeMergeCommand create(RepositoryLocation workingCopy, CommandEnvironment context, RevisionedItem mergeSource, @NotNull List revisionRanges, ChangeKind4 depth, boolean ignoreAncestry, DiffOptions diffOptions, boolean recordOnly, boolean force, boolean reversed, boolean skipMergeInfo, HistoryStore historyStore, UrlFormatter urlFormatter, Named named, OptionsSource optionsSource, DialogDisplayer dialogDisplayer, @NotNull Listeners completionCallback) {
        if (revisionRanges == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        if (completionCallback == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "16"));
        }
        return new RangeMergeCommand(workingCopy, context, mergeSource, revisionRanges, depth, ignoreAncestry, diffOptions, recordOnly, force, reversed, skipMergeInfo, historyStore, urlFormatter, named, optionsSource, dialogDisplayer, completionCallback);
    }

    /**
     * Private, so outside callers go through create; preview uses it directly to build the
     * resolved copy.
     */
    private RangeMergeCommand(RepositoryLocation workingCopy, CommandEnvironment context, RevisionedItem mergeSource, @NotNull List revisionRanges, ChangeKind4 depth, boolean ignoreAncestry, DiffOptions diffOptions, boolean recordOnly, boolean force, boolean reversed, boolean skipMergeInfo, HistoryStore historyStore, UrlFormatter urlFormatter, Named named, OptionsSource optionsSource, DialogDisplayer dialogDisplayer, @NotNull Listeners completionCallback) {
        if (revisionRanges == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        if (completionCallback == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "16"));
        }
        this.workingCopy = workingCopy;
        this.context = context;
        this.mergeSource = mergeSource;
        this.recordOnly = recordOnly;
        this.reversed = reversed;
        this.historyStore = historyStore;
        this.urlFormatter = urlFormatter;
        this.named = named;
        this.optionsSource = optionsSource;
        this.dialogDisplayer = dialogDisplayer;
        this.completionCallback = completionCallback;
        this.revisionRanges = new ArrayList(revisionRanges);
        this.depth = depth;
        this.ignoreAncestry = ignoreAncestry;
        this.diffOptions = diffOptions;
        this.force = force;
        this.skipMergeInfo = skipMergeInfo;
    }

    @Override
    public RevisionedItem getMergeSource() {
        return mergeSource;
    }

    @Override
    public EdtAction execute(ClientContext client, ExecutionContext executionContext, CommandInput input, ProgressScope scope, CancelToken cancelToken) throws SubversionException {
        // Real run with dryRun false; the success report and completionCallback.fire are reached
        // only if performMerge returns without throwing.
        performMerge(workingCopy, mergeSource, revisionRanges, depth, ignoreAncestry, diffOptions, recordOnly, force, reversed, skipMergeInfo, client, executionContext.sinkFor(scope, cancelToken), false);
        executionContext.report(workingCopy.getDisplayName() + " successfully merged.");
        completionCallback.fire();
        return null;
    }

    @Override
    public PreviewResult preview(ClientContext client, ExecutionContext executionContext, ProgressScope scope, CancelToken cancelToken) throws SubversionException {
        // resolve open (HEAD) revisions to concrete revision numbers
        List effectiveRevisionRanges = new ArrayList();
        // Each null end (HEAD) is replaced by the latest revision of the merge source URL; for
        // example the pair (100, null) with the latest revision at 250 becomes (100, 250), while
        // non-null ends stay as they are.
        for (Iterator iterator = revisionRanges.iterator(); iterator.hasNext();) {
            RevisionPair revisionRange = (RevisionPair) iterator.next();
            Long fromRevision = TwoSourceMergeCommand.resolveRevision(mergeSource.getUrl(), revisionRange.getFrom(), client);
            Long toRevision = TwoSourceMergeCommand.resolveRevision(mergeSource.getUrl(), revisionRange.getTo(), client);
            effectiveRevisionRanges.add(new RevisionPair(fromRevision, toRevision));
        }

        ProgressSink sink = executionContext.sinkFor(scope, cancelToken);
        // The source's own revision is resolved too, but only for this dry run; the command built
        // below still keeps the original mergeSource.
        Long effectiveMergeSourceRevision = TwoSourceMergeCommand.resolveRevision(mergeSource.getUrl(), mergeSource.getRevision(), client);
        // dryRun is true here, so the client reports what would change without changing the
        // working copy.
        performMerge(workingCopy, RevisionedItem.of(mergeSource.getUrl(), effectiveMergeSourceRevision), effectiveRevisionRanges, depth, ignoreAncestry, diffOptions, recordOnly, force, reversed, skipMergeInfo, client, sink, true);

        // The returned command carries the resolved ranges, so its ranges are fixed numbers even
        // if the repository head moves; only the merge source stays unresolved.
        RangeMergeCommand command = new RangeMergeCommand(workingCopy, context, mergeSource, effectiveRevisionRanges, depth, ignoreAncestry, diffOptions, recordOnly, force, reversed, skipMergeInfo, historyStore, urlFormatter, named, optionsSource, dialogDisplayer, completionCallback);
        return new PreviewResult(command, Collections.emptyList(), null, null, false);
    }

    @Override
    public String getDescription() {
        StringBuilder result = new StringBuilder();
        // Output is the formatted source URL and a space, then either the ranges or the
        // all-revisions text.
        result.append(RevisionUrlFormatter.INSTANCE.formatUrl(mergeSource.getUrl()));
        result.append(" ");
        if (!revisionRanges.isEmpty()) {
            boolean first = true;
            for (Iterator iterator = revisionRanges.iterator(); iterator.hasNext();) {
                RevisionPair revisionRange = (RevisionPair) iterator.next();
                if (!first) {
                    result.append(",");
                }

                // a range spanning a single step is shown by its start revision only
                if (revisionRange.getFrom() != null && revisionRange.getTo() != null && revisionRange.getFrom().longValue() == revisionRange.getTo().longValue() - 1L) {
                    // Examples: the pair (41, 42) prints as r41, (41, 45) prints as r41-r45, and
                    // (41, null) prints as r41-HEAD; pairs are joined by commas without spaces.
                    result.append(TwoSourceMergeCommand.formatRevision(revisionRange.getFrom()));
                } else {
                    result.append(TwoSourceMergeCommand.formatRevision(revisionRange.getFrom()));
                    result.append("-");
                    result.append(TwoSourceMergeCommand.formatRevision(revisionRange.getTo()));
                }
                first = false;
            }
        } else {
            result.append(" (all revisions)");
        }
        return result.toString();
    }

    /**
     * Converts the RevisionPair list into client RevisionRange objects and calls the client's
     * range merge; a null or empty list is passed on as null, and the debug text labels that case
     * as all revisions not merged yet.
     */
    private static void performMerge(RepositoryLocation workingCopy, RevisionedItem mergeSource, List revisionRanges, ChangeKind4 depth, boolean ignoreAncestry, DiffOptions diffOptions, boolean recordOnly, boolean force, boolean reversed, boolean skipMergeInfo, ClientContext client, ProgressSink sink, boolean dryRun) throws SubversionException {

        File workingCopyFile = workingCopy.getFile();

        List effectiveRevisionRanges;
        String revisionRangesAsString;
        if (revisionRanges != null && !revisionRanges.isEmpty()) {
            effectiveRevisionRanges = new ArrayList();
            StringBuilder rangeDisplay = new StringBuilder();
            long minRevision = 9223372036854775807L;
            long maxRevision = -1;

            // A non-null start is lowered by one because a Subversion revision range starts just
            // before its first merged revision: the pair (41, 45) becomes the range 40-45, and (0,
            // 5) stays 0-5 because the start is not lowered below 0.
            for (Iterator iterator = revisionRanges.iterator(); iterator.hasNext();) {
                RevisionPair revisionRange = (RevisionPair) iterator.next();
                if (rangeDisplay.length() > 0) {
                    rangeDisplay.append(", ");
                }

                // the start of the range is moved back by one revision (not below 0)
                long from = revisionRange.getFrom() != null ? (revisionRange.getFrom().longValue() > 0L ? revisionRange.getFrom().longValue() - 1L : 0L) : -1;
                long to = revisionRange.getTo() != null ? revisionRange.getTo().longValue() : -1;

                // A null end is passed to the client as Revision.HEAD, whatever numeric
                // placeholder was computed for it above.
                Revision from2 = revisionRange.getFrom() != null ? new Revision.Number(from) : Revision.HEAD;
                Revision to2 = revisionRange.getTo() != null ? new Revision.Number(to) : Revision.HEAD;

                final Revision mergeStart;
                final Revision mergeEnd;
                // Reversing swaps the ends, so (41, 45) becomes 45-40, which makes the client
                // apply those changes backwards.
                if (reversed) {
                    mergeStart = to2;
                    mergeEnd = from2;
                } else {
                    mergeStart = from2;
                    mergeEnd = to2;
                }

                RevisionRange realRange = new RevisionRange(mergeStart, mergeEnd);
                effectiveRevisionRanges.add(realRange);
                // The display string is built from the Revision objects and is used only in the
                // debug log.
                rangeDisplay.append(mergeStart);
                rangeDisplay.append("-");
                rangeDisplay.append(mergeEnd);
                minRevision = Math.min(minRevision, Math.min(from, to));
                maxRevision = Math.max(maxRevision, Math.max(from, to));

            }
            revisionRangesAsString = rangeDisplay.toString();
        } else {
            // null is handed to the client in place of an empty list.
            effectiveRevisionRanges = null;
            revisionRangesAsString = "(all revisions - not merged yet)";
        }

        if (Log.isDebugEnabled()) {
            Log.debug("Merge from " + mergeSource + " ranges " + revisionRangesAsString + " to " + workingCopyFile + " (depth=" + depth + ",ignoreAncestry=" + ignoreAncestry + ",recordOnly=" + recordOnly + ",force=" + force + ",dryRun=" + dryRun + ";reversed=" + reversed + ")");
        }

        // A null source revision means HEAD.
        Revision mergeSourceRevision = mergeSource.getRevision() != null ? new Revision.Number(mergeSource.getRevision().longValue()) : Revision.HEAD;
        // ChangeKind4.UNKNOWN is passed to the client as a null depth.
        ChangeKind4 actualDepth = depth == ChangeKind4.UNKNOWN ? null : depth;
        // The sink is wrapped in a SinkAdapter; both execute and preview reach the client only
        // through this call.
        client.forSink(new SinkAdapter(sink)).merge(mergeSource.getUrl(), mergeSourceRevision, effectiveRevisionRanges, workingCopy, force, actualDepth, ignoreAncestry, dryRun, recordOnly, skipMergeInfo, diffOptions);
    }
}
