/*
 * Finds the repository path of the branches directory for the working copy the context's project
 * state has open, taking it from that copy's tag/branch layout. Any missing step (no state, root,
 * node URL, enabled layout or branches URL) falls back to the repository root.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** The branches location of a project window's open working copy: the branches directory of its tag/branch layout, or the repository root when the layout names none. */
public final class ProjectBranchTarget implements BranchTagTarget {
    private final ActionContext context;
    /**
     * Lives as long as this target, so the sort order persists between calls.
     */
    private final SortState sortState = new SortState();

    public ProjectBranchTarget(@NotNull ActionContext context) {
        this.context = context;
    }

    @Override
    @NotNull
    public RepoPath getRootPath() {
        ProjectState state = context.getProjectState();
        WorkingCopyModel root = state != null ? state.getWorkingCopyRoot() : null;
        SvnUrl repositoryRoot = root != null ? root.getRepositoryRoot() : null;
        PathNode node = root != null ? root.getRootNodeInfo() : null;
        if (repositoryRoot == null || node == null || node.getUrl() == null) {
            return RepoPath.ROOT;
        }
        Layout layout = context.getTagBranchLayouts().findOrCreateLayout(node.getUrl(), false, repositoryRoot);
        // A disabled layout counts as naming no branches directory.
        SvnUrl branches = layout != null && layout.isEnabled() ? layout.getMapping().getBranchesUrl() : null;
        // A null relative path also ends at the root fallback below.
        RepoPath path = branches != null ? branches.getPathRelativeTo(repositoryRoot) : null;
        return path != null ? path : RepoPath.ROOT;
    }

    @Override
    @NotNull
    public SortState getSortState() {
        return sortState;
    }
}
