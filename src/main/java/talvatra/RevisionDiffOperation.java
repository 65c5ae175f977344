/*
 * Compares two repository URLs at two revisions, choosing between a file compare and a directory
 * diff. perform requires both URLs. It turns a missing revision into the URL's HEAD revision and
 * queries the node kind at each side. If either side is a file, it runs the revision compare
 * synchronously and returns nothing to run afterward. Otherwise it returns the directory diff
 * action from RevisionDiffTask.createTask. The client taken from the repository access is cleaned
 * up on every exit.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionDiffOperation implements PropertyQueryTask {
    private final PatchSpec           diffRequest;
    private final CompareContext diffContext;
    private final CompareOptions options;
    private final RepositoryAccess        repositoryAccess;
    private final DialogDisplayer            shell;

    public RevisionDiffOperation(@NotNull PatchSpec diffRequest, @NotNull CompareContext diffContext,
            @NotNull CompareOptions options, @NotNull RepositoryAccess repositoryAccess,
            @NotNull DialogDisplayer shell) {
        // The window the operation reports to must be open when this operation is constructed.
        Preconditions.check(shell.isOpen());

        this.diffRequest = diffRequest;
        this.diffContext = diffContext;
        this.options = options;
        this.repositoryAccess = repositoryAccess;
        this.shell = shell;
    }

    @Override
    public EdtAction perform(ClientContext clientContext, ProgressScope scope, CancelToken cancelToken) {
        // The node-kind checks use this separately obtained client, while the directory diff path
        // is given the clientContext passed to perform.
        ClientContext client = repositoryAccess.getClient();
        try {
            SvnUrl fromUrl = (SvnUrl) Preconditions.checkNotNull(diffRequest.getFromLocation());
            SvnUrl toUrl = (SvnUrl) Preconditions.checkNotNull(diffRequest.getToLocation());

            // A null revision is resolved to the URL's HEAD revision, for example when only the
            // target revision was entered.
            long fromRevision = resolveRevision(diffRequest.getFromRevision(), fromUrl, client);
            long toRevision = resolveRevision(diffRequest.getToRevision(), toUrl, client);

            LockInfo fromLocation = new LockInfo(fromUrl, fromRevision);
            LockInfo toLocation = new LockInfo(toUrl, toRevision);

            ComparisonPair pair = new ComparisonPair(fromLocation, toLocation);
            // One file on either side is enough to take the file compare path. For example, a file
            // at the old revision against a directory at the new one still runs
            // CompareRevisionsCommand.
            if (isFileDiff(pair, client, cancelToken)) {
                CompareRevisionsCommand.runSync(pair, repositoryAccess, shell, options,
                        RevisionUrlFormatter.INSTANCE, diffContext.getWorkspace(),
                        diffContext.getWorkspace().getOptionSet(), diffContext.getOwner(), scope, cancelToken);
                return null;
            }

            return RevisionDiffTask.createTask(diffContext, diffRequest, clientContext, scope, cancelToken);
        } finally {
            // Cleanup runs on every exit: after the file compare, after building the directory
            // task, and when a check or query throws.
            client.cleanup();
        }
    }

    private static long resolveRevision(@Nullable Long revision, SvnUrl url, @NotNull ClientContext client) {
        if (revision == null) {
            return client.getHeadInfo(url).getRevision();
        }
        return revision;
    }

    private static boolean isFileDiff(@NotNull ComparisonPair pair, @NotNull ClientContext client,
            CancelToken cancelToken) {
        // The second location is queried only when the first is not a file.
        if (isFile(pair.getFirst(), client, cancelToken)) {
            return true;
        }
        return isFile(pair.getSecond(), client, cancelToken);
    }

    private static boolean isFile(@NotNull LockInfo location, @NotNull ClientContext client,
            CancelToken cancelToken) {
        return NodeInfos.of(client.getInfo(location.getPath(), cancelToken), location).getKind() == NodeKindType.FILE;
    }
}
