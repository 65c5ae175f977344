/*
 * Holds the four parts of a merge request as given and hands each back as is, with no checks. The
 * root tree is shared by reference, so whatever fills it during a merge run changes what every
 * holder of this request sees.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** A request to compute the changes of a merge from a merge source into a working-copy path. */
public final class MergeRequest implements MergeRequestSpec {

    private final MergeDir root;
    private final SvnUrl baseInfo;
    private final RepoPath targetPath;
    private final CommandEnvironment environment;

    public MergeRequest(@NotNull MergeDir root, @NotNull SvnUrl baseInfo, @NotNull RepoPath targetPath, @NotNull CommandEnvironment environment) {
        this.root = root;
        this.baseInfo = baseInfo;
        this.targetPath = targetPath;
        this.environment = environment;
    }

    @NotNull
    @Override
    public MergeDir getRoot() {
        return root;
    }

    @NotNull
    @Override
    public SvnUrl getBaseInfo() {
        return baseInfo;
    }

    @NotNull
    @Override
    public RepoPath getTargetPath() {
        return targetPath;
    }

    @NotNull
    @Override
    public CommandEnvironment getEnvironment() {
        return environment;
    }
}
