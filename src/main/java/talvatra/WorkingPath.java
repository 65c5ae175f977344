/*
 * Describes a working-copy item as a RepositoryLocation plus a flag telling whether it is a
 * directory. Instances come from the constructor, from of, or from create, which asks the
 * CommandEnvironment for the location's root to build the target. Most getters delegate to the
 * wrapped location or its file. equals and hashCode throw FrameException, so instances must not be
 * compared or used as keys in hash-based collections.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class WorkingPath {

    private final RepositoryLocation target;
    private final boolean directory;

    public static WorkingPath create(RepositoryLocation root, File file, NodeKindType nodeKind, boolean expandedForm) {
        // In the expanded form, root is first replaced by RepositoryLocation.findTop(root), before
        // the environment is looked up.
        if (expandedForm) {
            root = RepositoryLocation.findTop(root);
        }
        CommandEnvironment environment = EnvironmentLookup.forRoot(root.getRoot());
        return environment.createTarget(file, nodeKind);
    }

    public static WorkingPath of(RepositoryLocation target, boolean folder) {
        return new WorkingPath(target, folder);
    }

    public static List extractTargets(Collection targets) {
        List result = new ArrayList();
        for (WorkingPath target : (Collection<WorkingPath>) targets) {
            result.add(target.target);
        }
        return result;
    }

    public WorkingPath(RepositoryLocation target, boolean directory) {
        // Keeps its own RepositoryLocation, built from the argument's path and root, instead of
        // the argument itself.
        this.target = new RepositoryLocation(target.getPath(), target.getRoot());
        this.directory = directory;
    }

    @Override
    public String toString() {
        String str = target.toString();
        // A directory named "src/main" prints as "src/main/", while one already ending in "/" gets
        // no second slash.
        return str + (directory && !str.endsWith("/") ? "/" : "");
    }
    
    @Override
    public int hashCode() {
        throw new FrameException("Operation not allowed!");
    }

    @Override
    public boolean equals(Object o) {
        throw new FrameException("Operation not allowed!");
    }

    public boolean isDirectory() {
        return directory;
    }

    public boolean isFile() {
        return !directory;
    }

    /** Whether the item has no file in the working copy, so that it is found only in the repository. */
    public boolean isRepositoryUrl() {
        return !getFile().exists();
    }

    public String getPathString() {
        return getTarget().getDisplayName();
    }

    public String getRelativePath() {
        return getTarget().getPathString();
    }

    public RepositoryLocation getTarget() {
        return target;
    }

    /** The working copy location, the same as the target. */
    public RepositoryLocation getLocation() {
        return target;
    }

    /** The item's name: the name of its file, so the root of a working copy is named after its folder. */
    public String getName() {
        return getFile().getName();
    }

    public File getFile() {
        return target.getFile();
    }

    @Nullable
    public WorkingPath getParent(boolean lenient) {
        RepositoryLocation parent = target.getParent(lenient);
        if (parent == null) {
            return null;
        }
        return new WorkingPath(parent, true);
    }

    public RepoPath getRepositoryPath() {
        return getTarget().getPath();
    }

}
