package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The command environment of an open project: resolves local files to targets in its working copies and orders locations by root. */
public final class ProjectEnvironment implements CommandEnvironment {

    @NotNull
    private final List<WorkingCopyModel> workingCopies;

    public ProjectEnvironment(@NotNull List<WorkingCopyModel> workingCopies) {
        // A copy, so later changes to the caller's list alter neither lookups nor the sort order.
        this.workingCopies = new ArrayList<>(workingCopies);
    }

    @Override
    @NotNull
    public WorkingPath createTarget(File file, NodeKindType nodeKindType) {
        WorkingPath target = findTarget(file, nodeKindType);
        if (target != null) {
            return target;
        }
        // A file outside every working copy becomes a target of its own, rooted at its parent.
        File parent = file.getAbsoluteFile().getParentFile();
        // A file at a filesystem root has no parent, so the file itself becomes the root.
        RepositoryRoot root = new RepositoryRoot(parent != null ? parent : file.getAbsoluteFile(), null);
        // The target's path is just the file name under that root.
        return WorkingPath.of(new RepositoryLocation(RepoPath.of(file.getName()), root), nodeKindType == NodeKindType.DIR);
    }

    @Override
    @Nullable
    public WorkingPath findTarget(File file, NodeKindType nodeKindType) {
        WorkingCopyModel model = findWorkingCopy(file);
        if (model == null) {
            return null;
        }
        String rootPath = model.getRootFile().getAbsolutePath();
        // Root /home/wc and file /home/wc/src/A.java give "/src/A.java", with separators turned
        // into '/'; the root itself gives "" and so ROOT.
        String relative = file.getAbsolutePath().substring(rootPath.length()).replace(File.separatorChar, '/');
        RepoPath path = relative.isEmpty() ? RepoPath.ROOT : RepoPath.of(relative);
        return WorkingPath.of(new RepositoryLocation(path, model.getPathResolver()), nodeKindType == NodeKindType.DIR);
    }

    /**
     * Orders locations by the position of their working copy in the project, then by path.
     */
    public int compare(RepositoryLocation first, RepositoryLocation second) {
        int firstIndex = indexOf(first.getRoot());
        int secondIndex = indexOf(second.getRoot());
        if (firstIndex != secondIndex) {
            return Integer.compare(firstIndex, secondIndex);
        }
        // Within one working copy, paths compare as plain, case-sensitive strings.
        return first.getPathString().compareTo(second.getPathString());
    }

    private int indexOf(RepositoryRoot root) {
        for (int i = 0; i < workingCopies.size(); i++) {
            if (workingCopies.get(i).getPathResolver().equals(root)) {
                return i;
            }
        }
        // Roots that belong to no working copy sort after all of the project's working copies.
        return workingCopies.size();
    }

    @Nullable
    private WorkingCopyModel findWorkingCopy(File file) {
        String path = file.getAbsolutePath();
        WorkingCopyModel best = null;
        int bestLength = -1;
        for (WorkingCopyModel model : workingCopies) {
            String rootPath = model.getRootFile().getAbsolutePath();
            // The separator check keeps /home/wc2 from counting as inside /home/wc.
            boolean inside = path.equals(rootPath) || path.startsWith(rootPath + File.separator);
            // The innermost working copy wins when working copies are nested.
            if (inside && rootPath.length() > bestLength) {
                best = model;
                bestLength = rootPath.length();
            }
        }
        return best;
    }
}
