/*
 * Computes blame for a repository file inside a cancellable background job and returns an action
 * that hands the resulting AnnotationSet to a callback. annotate resolves the start revision
 * through the RevisionResolver, rejects revisions past HEAD and takes the end revision from the
 * target or HEAD. It then uses one of two strategies: collectFileRevisions downloads every file
 * revision and annotates locally, while collectLogRevisions relies on the client's blame call.
 * Both use a client built with a CancellationCheck, so client callbacks stop the operation once
 * the token is cancelled.
 */
package talvatra;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.ISVNRemote;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnnotateTask extends SvnRunnable {
    private final RevisionResolver client;
    private final boolean force;
    private final boolean blameAllRevisions;
    private final RevisionedItem target;
    private final LogContext context;

    @Nullable
    public static EdtAction annotate(RevisionedItem target, RevisionResolver client, boolean force,
                                     boolean blameAllRevisions,
                                     ClientContext context, LogContext logContext,
                                     ProgressScope job, CancelToken cancelToken, DialogDisplayer parent,
                                     AnnotateResultHandler callback) throws SubversionException {
        SvnUrl url = target.getUrl();
        ResolvedRevision info = client.resolve(url, new RevisionInput(null), context, AnnotateTexts.revisionPromptTitle(), parent);
        // A null resolution ends the task without a result action.
        if (info == null) {
            return null;
        }
        cancelToken.setCancelable(true);

        Revision fileRev = info.getRevision();
        // The resolved revision must be numbered; toRevisionNumber fails its check otherwise.
        long fileRevNum = toRevisionNumber(fileRev);
        long head = RepositoryInfo.getHeadRevision(url, context);
        // For example, a requested revision 120 against a HEAD of 100 fails here, with both
        // numbers in the messages, before any blame work starts.
        if (fileRevNum > head) {
            throw new ConflictException("Revision " + fileRevNum + " does not exist", "The latest repository revision is " + head + ".");
        }
        // The target's pinned revision bounds the annotation when present; otherwise it runs up to
        // HEAD.
        Revision toRev = target.getRevision() != null ? Revision.getInstance(target.getRevision()) : Revision.HEAD;

        LOG.info("Annotate " + target + " from " + fileRev + " to " + toRev + " (force=" + force + ";blameAllRevisions=" + blameAllRevisions + ")");
        TalvaTraClient checkedClient = context.createClient(new CancellationCheck(cancelToken));
        AnnotationSet result = blameAllRevisions
                ? collectFileRevisions(url, fileRev, toRev, force, checkedClient, job, cancelToken)
                : collectLogRevisions(url, fileRev, toRev, force, checkedClient, job, cancelToken);
        return new AnnotateResultAction(result, callback, target, logContext);
    }

    public AnnotateTask(RevisionedItem target, RevisionResolver client, boolean force, boolean blameAllRevisions,
                        @NotNull ItemRevision pinnedRevision, LogContext context,
                        @NotNull DialogDisplayer parent) {
        super(pinnedRevision, parent);

        this.client = client;
        this.force = force;
        this.target = target;
        this.blameAllRevisions = blameAllRevisions;
        this.context = context;
    }

    @Override
    protected EdtAction execute2(ClientContext executionContext, ProgressScope job, CancelToken cancelToken) throws SubversionException {
        return annotate(this.target, this.client, this.force, this.blameAllRevisions, executionContext, this.context, job, cancelToken, this.getParent(), this.context.getOutputSink());
    }

    private static long toRevisionNumber(Revision revision) {
        if (Revision.Kind.number == revision.getKind()) {
            return ((Revision.Number) revision).getNumber();
        } else {
            Checks.check(false, "Not a numbered revision");
            return -1L;
        }
    }

    // Fetches the full content of every file revision and annotates by comparing them locally.
    private static AnnotationSet collectFileRevisions(
            SvnUrl fileUrl, Revision startRev, Revision endRev, boolean ignoreEol, TalvaTraClient checkedClient,
            ProgressScope job, CancelToken cancelToken) throws ClientException {
        RemoteSession session = checkedClient.create(fileUrl);
        ISVNRemote remote = session.getRemote();
        FileRevisionAnnotator tempWriter;
        try {
            SvnUrl repoUrl = session.getRepoRoot();
            long finalLocalRev = RemoteSession.resolveRevisionNumber(endRev, remote);
            long startLocalRev = RemoteSession.resolveRevisionNumber(startRev, remote);
            List<RevisionEntry> revisions = new ArrayList<>();
            tempWriter = new FileRevisionAnnotator(repoUrl, ignoreEol);

            job.setText(Localizer.get("Determining revision"));
            try {
                // Lists file revisions from 0 up to the end revision; the handler receives both
                // the revisions list and tempWriter, and no content is downloaded yet.
                remote.getFileRevisions("", 0L, finalLocalRev, false, new FileRevisionHandler(cancelToken, revisions, tempWriter));
            } catch (AbortException abort) {
                // Cancellation arriving as an AbortException, or as a ClientException recognised
                // as cancellation, becomes CancelException so callers see one cancel type; other
                // client errors propagate unchanged.
                throw new CancelException(abort);
            } catch (ClientException clientError) {
                if (ConflictException.isCancellation(clientError)) {
                    throw new CancelException(clientError);
                }

                throw clientError;
            }

            Iterator iterator = (new ProgressIterable(revisions, job)).iterator();

            while (iterator.hasNext()) {
                RevisionEntry entry = (RevisionEntry) iterator.next();
                // Cancellation is checked before each download, since fetching every revision can
                // take long.
                if (cancelToken.isCancelled()) {
                    throw new CancelException();
                }

                long revNum = entry.getRevisionNumber();
                // Revisions older than the start are listed but not fetched: with start 50 and
                // entries 10, 30, 50 and 70, only 50 and 70 are downloaded.
                if (revNum >= startLocalRev) {
                    Map<String, byte[]> props = new HashMap<>();
                    ByteArrayOutputStream fileBuffer = new ByteArrayOutputStream();
                    SvnUrl entryUrl = entry.getRepositoryUrl();
                    job.setText(Localizer.get("Retrieving " + entryUrl.toDecodedString() + "@" + revNum));
                    // getFile uses the empty relative path, so the session must point at the
                    // entry's own URL; when the file sits at another URL in that revision, the old
                    // session is disposed and a new one opened there.
                    if (!Objects.equals(SvnUrl.parseCanonical(remote.getSessionUrl()), entryUrl)) {
                        remote.dispose();
                        remote = checkedClient.create(entryUrl).getRemote();
                    }

                    // Missing or negative revisions make findRevisionNumber return null, which
                    // Checks.notNull rejects.
                    long local = (Long) Checks.notNull(entry.findRevisionNumber());
                    remote.getFile(local, "", fileBuffer, props);
                    tempWriter.addRevision(local, fileBuffer.toByteArray());
                }
            }
        } finally {
            // Disposes whichever session is current; sessions replaced in the loop were disposed
            // when they were replaced.
            remote.dispose();
        }

        return tempWriter.getResult();
    }

    private static AnnotationSet collectLogRevisions(SvnUrl fileUrl, Revision startRev, Revision endRev, boolean ignoreEol, TalvaTraClient client, ProgressScope job, CancelToken cancelToken) throws SubversionException {

        AnnotationSet annotations = new AnnotationSet(true);

        // One-element array so the log callback can hand back the entry it finds.
        final RevisionEntry[] initialRevision = new RevisionEntry[1];
        RevisionRange range = new RevisionRange(endRev, startRev);
        // Asks the log for at most one entry over the range from the end back to the start
        // revision; that entry starts the AnnotationSet.
        client.log(fileUrl, endRev, Collections.singletonList(range), false, false, false, null, 1L, new FirstRevisionHandler(initialRevision, fileUrl));
        // No log entry in the range means blame has no first revision to attach lines to.
        if (initialRevision[0] == null) {
            throw new ConflictException("Could not determine first changed revision for " + fileUrl);
        }

        AnnotationWriter fileWriter = annotations.startRevision(initialRevision[0]);
        HashMap<String, String> branchCopyInfo = new HashMap<>();
        // BlameHandler writes the blamed lines into the writer for the initial revision; the
        // copy-info map is fresh for each call.
        client.blame(fileUrl, endRev, startRev, endRev, ignoreEol, true, new BlameHandler(branchCopyInfo, fileUrl, fileWriter));
        // finish must follow blame, once all lines have been written.
        annotations.finish();
        return annotations;
    }
}
