package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A directory of a tree of compared items: its path and its sub-directories and files. */
public interface DiffDirectory extends DiffEntry {

    @NotNull
    RepoPath getPath();

    /**
     * The lists are raw, so callers cast their elements.
     */
    @NotNull
    List getSubdirectories();

    @NotNull
    List getFiles();
}
