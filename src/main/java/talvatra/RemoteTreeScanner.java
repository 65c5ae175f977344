/*
 * Maps what a remote status query or a summarized diff reports into RemoteEntryInfo records for
 * paths known to the RemoteStateMap, and passes each one to an EntryHandler. Status results arrive
 * as absolute working-copy paths and are mapped through the map. Diff summaries arrive relative to
 * the base path and are joined onto it. Both go through report, which counts entries in the shared
 * reported field and updates the progress scope before the handler sees each entry.
 */
package talvatra;

import java.io.File;

import org.apache.subversion.javahl.DiffSummary;
import org.apache.subversion.javahl.types.NodeKind;
import org.apache.subversion.javahl.types.Status;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns what a remote query reports below one base path of a working copy into remote entries of
 * the paths of the remote state map, and reports the progress of the scan.
 */
final class RemoteTreeScanner {
    private final RepoPath basePath;
    private final RemoteStateMap map;
    private final ProgressScope report;
    /**
     * Entries handed on so far. It is never reset, so one scanner counts a single scan.
     */
    private int reported;

    public RemoteTreeScanner(@NotNull RepoPath basePath, @NotNull RemoteStateMap map, @NotNull ProgressScope report) {
        this.basePath = basePath;
        this.map = map;
        this.report = report;
    }

    /** The path the scan starts at, or null when it is gone from the working copy or has no URL. */
    @Nullable
    public RepoPath getBasePath() {
        // Both checks go through the map. A base whose file is gone from disk, or that has no URL,
        // gives null, so no query is started for it.
        return map.getFile(basePath).exists() && map.getUrl(basePath) != null ? basePath : null;
    }

    @NotNull
    public File getBaseFile() {
        return map.getFile(basePath);
    }

    @Nullable
    public SvnUrl getBaseUrl() {
        return map.getUrl(basePath);
    }

    /** A path of a remote status query (an absolute working-copy path) with its status. */
    public void onStatus(@NotNull String path, @NotNull Status status, @NotNull EntryHandler handler) {
        // A path the map cannot turn into a RepoPath lies outside the scanned tree and is dropped
        // without a report.
        RepoPath repoPath = map.toPath(new File(path));
        if (repoPath == null) {
            return;
        }
        // The node status comes first. Its default branch returns null for kinds other than added,
        // deleted, replaced and modified, so the text status is only consulted then. Example: node
        // status normal with text status modified gives MODIFIED.
        ChangeAction action = toAction(status.getRepositoryNodeStatus());
        if (action == null) {
            action = toAction(status.getRepositoryTextStatus());
        }
        boolean propsChanged = status.getRepositoryPropStatus() == Status.Kind.modified;
        // A change to properties alone still counts as MODIFIED. With no node, text or property
        // change the path has nothing remote to show and is skipped.
        if (action == null && propsChanged) {
            action = ChangeAction.MODIFIED;
        }
        if (action == null) {
            return;
        }
        // The repository kind is preferred, because a path added remotely has no local node. When
        // that kind is null or none, the local node kind is used.
        NodeKind kind = status.getReposKind() != null && status.getReposKind() != NodeKind.none ? status.getReposKind() : status.getNodeKind();
        // A path deleted in the repository keeps no URL. A URL that is absent or cannot be parsed
        // also ends up null, through toUrl.
        SvnUrl url = action == ChangeAction.DELETED ? null : toUrl(status.getUrl());
        // Only modifications carry notes telling text from property changes. Other actions get an
        // empty string.
        String notes = action == ChangeAction.MODIFIED ? describe(status.getRepositoryTextStatus() == Status.Kind.modified, propsChanged) : "";
        report(new RemoteEntryInfo(repoPath, action, notes, url, kind), handler);
    }

    /** A path of a summarized diff between the base URL at the working revision and HEAD. */
    public void onSummary(@NotNull DiffSummary summary, @NotNull EntryHandler handler) {
        ChangeAction action;
        switch (summary.getDiffKind()) {
            case added:
                action = ChangeAction.ADDED;
                break;
            case deleted:
                action = ChangeAction.DELETED;
                break;
            case modified:
                action = ChangeAction.MODIFIED;
                break;
            default:
                // A summary of another kind with no property change is not a change and is
                // skipped. With changed properties it becomes MODIFIED with the notes "props".
                if (!summary.propsChanged()) {
                    return;
                }
                action = ChangeAction.MODIFIED;
        }
        RepoPath path = RepoPath.join(basePath, summary.getPath());
        SvnUrl baseUrl = getBaseUrl();
        // The entry URL is the base URL plus the summary's relative path. Example: base URL
        // .../trunk and summary path "a/b" give .../trunk/a/b. Deletions, or a base with no URL,
        // get null.
        SvnUrl url = action == ChangeAction.DELETED || baseUrl == null ? null
                : baseUrl.appendPath(RepoPath.parse(summary.getPath()));
        String notes = action == ChangeAction.MODIFIED
                ? describe(summary.getDiffKind() == DiffSummary.DiffKind.modified, summary.propsChanged()) : "";
        report(new RemoteEntryInfo(path, action, notes, url, summary.getNodeKind()), handler);
    }

    private void report(@NotNull RemoteEntryInfo info, @NotNull EntryHandler handler) {
        reported++;
        // The total is never below the count done. Example: with 10 map paths, the 12th entry
        // reports 12 of 12 instead of 12 of 10.
        report.updateTransfer(reported, Math.max(reported, map.getPaths().size()));
        handler.onEntry(info);
    }

    @Nullable
    private static ChangeAction toAction(@Nullable Status.Kind kind) {
        if (kind == null) {
            return null;
        }
        switch (kind) {
            case added:
                return ChangeAction.ADDED;
            case deleted:
                return ChangeAction.DELETED;
            case replaced:
                return ChangeAction.REPLACED;
            case modified:
                return ChangeAction.MODIFIED;
            default:
                return null;
        }
    }

    @NotNull
    private static String describe(boolean textChanged, boolean propsChanged) {
        // Text and props give "text props", props alone give "props". Any other case gives "text",
        // including both flags false.
        return textChanged && propsChanged ? "text props" : propsChanged ? "props" : "text";
    }

    @Nullable
    private static SvnUrl toUrl(@Nullable String url) {
        if (url == null) {
            return null;
        }
        try {
            return SvnUrl.parse(url);
        } catch (ConflictException e) {
            return null;
        }
    }
}
