package talvatra;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Rewrites a working-copy directory and its files, such as to drop their pending changes. */
public abstract class RewriteBase implements RemoteStateFactory {

    /**
     * Called once per directory; the result replaces that directory in the scan.
     */
    public abstract RewriteResult rewrite(RewriteInput input);

    /** A scan of any root rewrites each collected directory with its files; its subdirectories are carried along. */
    @Override
    @NotNull
    public RemoteStateProcessor createScanner(RepoPath path, WorkingCopyModel model, List commands, ProgressScope report, boolean scanThisRoot) {
        return new EmptyRemoteStateProcessor() {
            @Override
            public ChangeResult collectChanges(ChangeRequest request) {
                // No parent is passed, so a rewrite here cannot rely on getParentRef.
                RewriteResult result = rewrite(new RewriteInput(request.getNode(), null, request.getEntries(), request.getNodes()));
                // The rewritten node, files and extras replace those of the request.
                return new ChangeResult(result.getNode(), result.getEntries(), result.getExtras());
            }
        };
    }

    /** A failed scan leaves nothing behind: a rewrite keeps no state between scans. */
    @Override
    public void onFileVisited(File target, RepoPath canonicalPath, SyncContext context) {
    }
}
