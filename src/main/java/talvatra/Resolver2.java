package talvatra;

import org.jetbrains.annotations.NotNull;

/** Turns repository paths into URLs of the repository a status belongs to. */
public interface Resolver2 {

    /**
     * Resolves against the repository of the status, not against a fixed root.
     */
    @NotNull
    SvnUrl resolve(@NotNull RepoPath path);
}
