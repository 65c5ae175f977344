package talvatra;

import org.jetbrains.annotations.NotNull;

/** What a log is loaded for: the repository and URL of its item, and the peer URL followed alongside it back through copies. */
public interface LogRequest {

    @NotNull
    RepoInfo getRepoInfo();

    /**
     * The URL whose copies are followed alongside the item's own URL.
     */
    @NotNull
    SvnUrl getPeerUrl();
}
