package talvatra;

import java.util.List;

import org.apache.subversion.javahl.ISVNRemote;
import org.apache.subversion.javahl.callback.RemoteFileRevisionsCallback;
import org.jetbrains.annotations.NotNull;

/** Lists every revision of a file that the repository reports, stopping with an abort when the user cancels. */
final class FileRevisionHandler implements RemoteFileRevisionsCallback {
    private final CancelToken cancelToken;
    private final List revisions;
    private final FileRevisionAnnotator annotator;

    FileRevisionHandler(@NotNull CancelToken cancelToken, @NotNull List revisions, @NotNull FileRevisionAnnotator annotator) {
        this.cancelToken = cancelToken;
        this.revisions = revisions;
        this.annotator = annotator;
    }

    /**
     * Called once per revision. The check comes before the add, so after cancellation no further
     * entry is recorded and the AbortException ends the listing.
     */
    @Override
    public void doRevision(ISVNRemote.FileRevision fileRevision) {
        if (cancelToken.isCancelled()) {
            throw new AbortException();
        }
        revisions.add(annotator.createEntry(fileRevision));
    }
}
