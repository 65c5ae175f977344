/*
 * Command that merges the difference between a from location and revision and a to location and
 * revision, taken from a PatchRequest, into a working copy. execute runs the merge for real,
 * reports success and fires the shared listeners. preview resolves null (HEAD) revisions to the
 * latest revision of each location, runs a dry run and returns a new command carrying the resolved
 * spec. The static helpers resolveRevision and formatRevision are also used by RangeMergeCommand
 * and MergeDialog.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Merges the difference between two repository locations (or revisions)
 * into a working copy.
 */
final class TwoSourceMergeCommand implements MergeCommand {
    private final RepositoryLocation workingCopy;
    private final PatchRequest mergeSpec;
    private final boolean recordOnly;
    private final boolean force;
    private final boolean skipMergeInfo;
    private final Listeners listeners;

    /**
     * Returns a non-null revision unchanged and asks the revision source for the latest revision
     * of the URL only for null; for example (url, 17) gives 17, and (url, null) gives the current
     * latest number.
     */
    public static Long resolveRevision(SvnUrl url, Long revision, RevisionSource revisionSource) {
        if (revision != null) {
            return revision;
        } else {
            return new Long(RevisionLookup.latestRevision(url, revisionSource));
        }
    }

    /**
     * Null is shown as HEAD and a number as r plus the number, for example 7 becomes r7.
     */
    public static String formatRevision(Long revision) {
        return revision != null ? ("r" + revision.longValue()) : "HEAD";
    }

    public TwoSourceMergeCommand(RepositoryLocation workingCopy, PatchRequest mergeSpec, boolean recordOnly, boolean force, boolean skipMergeInfo, @NotNull Listeners listeners) {
        if (listeners == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
        }
        this.workingCopy = workingCopy;
        this.mergeSpec = mergeSpec;
        this.recordOnly = recordOnly;
        this.force = force;
        this.skipMergeInfo = skipMergeInfo;
        this.listeners = listeners;
    }

    @Override
    @Nullable
    public RevisionedItem getMergeSource() {
        // The to end of the spec is reported as the merge source.
        return RevisionedItem.of(mergeSpec.getSpec().getToLocation(), mergeSpec.getSpec().getToRevision());
    }

    @Override
    public EdtAction execute(ClientContext client, ExecutionContext executionContext, CommandInput input, ProgressScope scope, CancelToken cancelToken) throws SubversionException {
        ProgressSink mergeContext = createMergeContext(executionContext, scope, cancelToken);
        performMerge(client, workingCopy, mergeSpec, recordOnly, force, skipMergeInfo, false, mergeContext);
        executionContext.report(workingCopy.getDisplayName() + " successfully merged.");
        // Fired only after performMerge returns normally; an exception skips both the report and
        // the listeners.
        listeners.fire();
        return null;
    }

    @Override
    public PreviewResult preview(ClientContext client, ExecutionContext executionContext, ProgressScope scope, CancelToken cancelToken) throws SubversionException {
        // perform the merge in preview mode
        PatchSpec patchSpec = mergeSpec.getSpec();
        // Each end is resolved against its own location; for example from (trunk, null) and to
        // (branch, 300) become from (trunk, latest revision of trunk) and to (branch, 300).
        Long fromRevision = resolveRevision(patchSpec.getFromLocation(), patchSpec.getFromRevision(), client);
        Long toRevision = resolveRevision(patchSpec.getToLocation(), patchSpec.getToRevision(), client);
        PatchRequest effectiveMergeSpec = new PatchRequest(
            new PatchSpec(
                patchSpec.getFromLocation(), 
                fromRevision, 
                patchSpec.getToLocation(), 
                toRevision, 
                patchSpec.getDepth(),
                patchSpec.isIgnoreAncestry()), 
            mergeSpec.getDiffOptions());
        ProgressSink sink = createMergeContext(executionContext, scope, cancelToken);
        performMerge(client, workingCopy, effectiveMergeSpec, recordOnly, force, skipMergeInfo, true, sink);

        // The returned command holds the resolved spec, so both of its ends are fixed revision
        // numbers.
        TwoSourceMergeCommand command = new TwoSourceMergeCommand(workingCopy, effectiveMergeSpec, recordOnly, force, skipMergeInfo, listeners);
        return new PreviewResult(command, new ArrayList(), null, null, true);
    }

    /**
     * Used by both execute and preview, so both hand the client a SinkAdapter around the execution
     * context's sink.
     */
    private ProgressSink createMergeContext(ExecutionContext executionContext, ProgressScope scope, CancelToken cancelToken) {
        return new SinkAdapter(executionContext.sinkFor(scope, cancelToken));
    }

    @Override
    public String getDescription() {
        RevisionUrlFormatter format = RevisionUrlFormatter.INSTANCE;
        PatchSpec patchSpec = mergeSpec.getSpec();
        // The from location must be non-null here because equals is called on it; for example one
        // URL with revisions 10 and 20 prints the URL once, followed by r10 and r20.
        if (patchSpec.getFromLocation().equals(patchSpec.getToLocation())) {
            // same location, print revisions only
            return format.formatUrl(patchSpec.getFromLocation()) + " " + formatRevision(patchSpec.getFromRevision()) + " -  " + formatRevision(patchSpec.getToRevision());
        } else {
            // different locations, print both in detail
            return format.formatUrlWithRevision(patchSpec.getFromLocation(), patchSpec.getFromRevision()) + " - " + format.formatUrlWithRevision(patchSpec.getToLocation(), patchSpec.getToRevision());
        }
    }

    private static void performMerge(ClientContext client, RepositoryLocation workingCopy, PatchRequest mergeSpec, boolean recordOnly, boolean force, boolean skipMergeInfo, boolean dryRun, ProgressSink sink) throws SubversionException {

        PatchSpec patchSpec = mergeSpec.getSpec();
        SvnUrl fromUrl = patchSpec.getFromLocation();
        SvnUrl toUrl = patchSpec.getToLocation();
        // Null revisions become Revision.HEAD, and numbers go through Revision.getInstance.
        Revision fromRevision = patchSpec.getFromRevision() != null ? Revision.getInstance(patchSpec.getFromRevision().longValue()) : Revision.HEAD;
        Revision toRevision = patchSpec.getToRevision() != null ? Revision.getInstance(patchSpec.getToRevision().longValue()) : Revision.HEAD;
        File workingCopyFile = workingCopy.getFile();
        boolean ignoreAncestry = patchSpec.isIgnoreAncestry();

        // Logged without a Log.isDebugEnabled check, unlike RangeMergeCommand.performMerge.
        Log.debug("Merge from " + patchSpec.getFromLocation() + " (" + patchSpec.getFromRevision() + ") and " + patchSpec.getToLocation() + " (" + patchSpec.getToRevision() + ") to " + workingCopyFile + "(depth=" + patchSpec.getDepth() + ",ignoreAncestry=" + ignoreAncestry + ",recordOnly=" + recordOnly + ",force=" + force + ",dryRun" + dryRun + ")");
        // Depth and ignoreAncestry come from the spec, while force, dryRun, recordOnly and
        // skipMergeInfo come from the caller.
        client
            .forSink(sink)
            .merge(
                fromUrl, 
                fromRevision, 
                toUrl, 
                toRevision, 
                workingCopyFile, 
                force, 
                patchSpec.getDepth(), 
                ignoreAncestry, 
                dryRun, 
                recordOnly, 
                skipMergeInfo, 
                mergeSpec.getDiffOptions());
    }
}
