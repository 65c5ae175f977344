/*
 * Declares repository-side operations: identity and URLs, revision lookups, file contents, logs,
 * properties, merge info, status reporting and commits. Many queries come in pairs that name the
 * item either by a full SvnUrl or by a RepoPath. Revisions are passed as a nullable Long wherever
 * the annotations allow the revision to be left out.
 */
package talvatra;

import java.io.OutputStream;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.ISVNRemote;
import org.apache.subversion.javahl.callback.CommitCallback;
import org.apache.subversion.javahl.callback.LogMessageCallback;
import org.apache.subversion.javahl.callback.RemoteStatus;
import org.apache.subversion.javahl.types.DirEntry;
import org.apache.subversion.javahl.types.Mergeinfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LogFetcher {
    @NotNull
    String getUuid();

    @NotNull
    SvnUrl getRepositoryUrl();

    SvnUrl getRootUrl();

    SvnUrl getCurrentUrl();

    long getLatestRevision();

    long getRevisionAtDate(@NotNull Date date);

    void setRevisionProperty(long revision, String name, byte[] oldValue, byte[] newValue);

    void commitEditor(EditorDriver editor, Map lockTokens, CommitCallback callback, Set set1, boolean set2);

    /**
     * The two cat methods take the same arguments, except that the item is named by an SvnUrl or
     * by a RepoPath; revision may be null per its annotation.
     */
    long catUrl(@Nullable Long revision, @NotNull SvnUrl url, OutputStream output, Map extraParams);

    long catPath(@Nullable Long revision, @NotNull RepoPath path, OutputStream output, Map extraParams);

    long lastChangedRevision(@Nullable Long revision, @NotNull RepoPath path, int limit, @Nullable Map revisionProps, @Nullable Map dirProps);

    Map getMergeInfo(Iterable paths, long revision, Mergeinfo.Inheritance inheritance, boolean set1);

    void reportStatus(@NotNull ReporterDriver reporter, @Nullable String method, @Nullable Long revision, ChangeKind4 toRevision, RemoteStatus remoteStatus);

    /**
     * logPaths and logTargets share their parameter list, except that the paths are an Iterable or
     * a Collection; the callback is required, and the path, revision and property arguments may be
     * null.
     */
    void logPaths(@Nullable Iterable paths, @Nullable Long revision, @Nullable Long toRevision, Integer limit, boolean paths2, boolean remoteStatus, boolean muted, @Nullable Iterable properties, @NotNull LogMessageCallback logMessageCallback);

    void logTargets(@Nullable Collection paths, @Nullable Long revision, @Nullable Long toRevision, Integer limit, boolean paths2, boolean remoteStatus, boolean muted, @Nullable Iterable properties, @NotNull LogMessageCallback logMessageCallback);

    NodeKindType getNodeKind(@NotNull SvnUrl url, @Nullable Long revision);

    NodeKindType getNodeKind(@NotNull RepoPath path, @Nullable Long revision);

    @Nullable
    DirEntry getDirEntry(@NotNull SvnUrl url, @Nullable Long revision);

    @Nullable
    DirEntry getDirEntry(@NotNull RepoPath path, @Nullable Long revision);

    Map getPropertiesAt(SvnUrl url, long revision, Iterable keys);

    /**
     * The URLs the item at the URL (as of the peg revision) had at the given revisions, keyed by
     * revision; revisions at which it did not exist are left out.
     */
    Map getPathLocations(SvnUrl url, long pegRevision, Iterable revisions);

    /**
     * The two getLogEntries overloads differ in their last argument: one takes a long limit, the
     * other a muted flag and a URL that must not be null.
     */
    List getLogEntries(SvnUrl url, long revision, long toRevision, long limit);

    List getLogEntries(@NotNull SvnUrl url, long startRevision, long endRevision, boolean muted);

    Map getProperties(@Nullable RepoPath path, @NotNull ChangeKind4 toRevision);

    boolean hasCapability(@NotNull ISVNRemote.Capability capability);
}
