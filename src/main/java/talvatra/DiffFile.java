package talvatra;

/** A file of a diff tree, known by its path. */
public interface DiffFile {

    /**
     * The path that identifies this file in the diff tree.
     */
    RepoPath getPath();
}
