/*
 * Contract for building a RemoteStateProcessor for one scanned root, which may throw
 * RemoteStateException, plus a callback for each visited file.
 */
package talvatra;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

interface RemoteStateFactory {
    @NotNull
    RemoteStateProcessor createScanner(
        RepoPath path,
        WorkingCopyModel calscConfig,
        List commands,
        ProgressScope reportSink,
        boolean scanThisRoot)
      throws RemoteStateException;

    void onFileVisited(File target, RepoPath canonicalPath, SyncContext context);
}
