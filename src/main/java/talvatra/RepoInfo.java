package talvatra;

import org.jetbrains.annotations.NotNull;

/** What a log load knows of the repository of its item: the root URL and the head revision. */
public interface RepoInfo {

    /**
     * The repository's root URL. getUrl gives the item's own URL.
     */
    @NotNull
    SvnUrl getRoot();

    long getHead();

    /** The URL of the item the log is loaded for. */
    @NotNull
    SvnUrl getUrl();
}
