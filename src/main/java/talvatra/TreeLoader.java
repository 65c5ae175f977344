package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.DirEntry;
import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.NotNull;

/** Loads in the background the branches under a path of the selected item's repository (one BranchNode per entry at HEAD) and hands them on the UI thread to a consumer as a RemoveResult, or reports the failure to the dialog owner. */
final class TreeLoader {

    private TreeLoader() {
    }

    /**
     * @param rootPath  the repository path under which the branches and tags lie
     * @param node      the selected item, whose URL tells the repository
     * @param withFiles whether files under the path count as entries too, not only directories
     */
    public static void load(@NotNull final RepoPath rootPath, @NotNull SelectionItem node, final boolean withFiles,
                            @NotNull final DialogDisplayer owner, @NotNull final Consumer handler) {
        // The URL is read on the caller's thread, before the background task starts.
        final SvnUrl url = node.getUrl();
        Environment.runInBackground(() -> {
            // One client per load, disposed in finally whether the listing succeeds or fails.
            ClientContext client = ClientContext.create();
            try {
                LogFetcher fetcher = client.fetcherFor(url, OperationHandle.createDefault());
                SvnUrl base = fetcher.getRootUrl().appendPath(rootPath);
                // The base path is listed at HEAD, while each entry below carries its own last
                // changed revision.
                DirListing listing = DirListing.fetch(fetcher, new LockInfo(base, -1L));
                final List roots = new ArrayList();
                for (Iterator iterator = listing.getEntries().iterator(); iterator.hasNext(); ) {
                    DirEntry entry = (DirEntry) iterator.next();
                    // Without withFiles, only directory entries become branches.
                    if (!withFiles && entry.getNodeKind() != NodeKind.dir) {
                        continue;
                    }
                    // Each branch points at the revision where its entry last changed, not at the
                    // listed revision.
                    LockInfo location = new LockInfo(base.appendPath(RepoPath.parse(entry.getPath())), entry.getLastChangedRevisionNumber());
                    roots.add(new BranchNode(location, entry.getPath(), false));
                }
                // The consumer is called only on the UI thread, and only once the whole listing
                // has succeeded.
                Environment.runOnEdt(() -> handler.consume(new RemoveResult(roots)));
            } catch (final SubversionException e) {
                // On this failure the owner gets the report on the UI thread, and the consumer is
                // not called.
                Environment.runOnEdt(() -> SvnRunnable.reportError(e, owner));
            } finally {
                client.dispose();
            }
        });
    }
}
