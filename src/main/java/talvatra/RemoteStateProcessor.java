/*
 * Callbacks for applying remote state to one scanned root: assignStates merges a change list into
 * stored states and may return null, collectChanges folds children into a directory result, and
 * the remaining hooks filter, notify and finish.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public interface RemoteStateProcessor {
    void close();

    boolean acceptsPath(File dirPath, RepoPath canonicalPath, SyncContext context);

    @Nullable
    RevisionSet assignStates(RevisionSet changeList, PathNode rootState, WorkingCopyAccessor sttAccessor, ChangeScanner commandGenerator, ChangeSink commandFilter, ChangeRecorder commandFilterBuilder, SyncContext syncContext)
      throws RemoteStateException;

    ChangeResult collectChanges(ChangeRequest changeRequest);

    boolean isIgnored(PathNode drvState);

    boolean matchesFilter(PathNode drvState);

    void notifyState(PathNode drvState)
      throws RemoteStateException;

    void finish();

    boolean isDone();
}
