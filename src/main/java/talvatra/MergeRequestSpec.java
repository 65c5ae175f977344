package talvatra;

import org.jetbrains.annotations.NotNull;

/** What a merge computation works on: the tree it fills, the merge source and the working-copy path it merges into. */
public interface MergeRequestSpec {

    /** The tree the computation fills with the items the merge changes. */
    @NotNull
    MergeDir getRoot();

    /** The URL of the merge source. */
    @NotNull
    SvnUrl getBaseInfo();

    /** The working-copy path the merge goes into. */
    @NotNull
    RepoPath getTargetPath();

    /**
     * The command environment that comes with the request and is handed on with it.
     */
    @NotNull
    CommandEnvironment getEnvironment();
}
