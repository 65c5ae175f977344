package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The store of log caches, which opens the log cache of a repository (the root cache does this). */
public interface HistoryCache {

    /**
     * Opens the cache of the URL in the repository. Without a revision source the cache is read as
     * it is; existingOnly opens no new cache, fallBack answers from the repository where no cache
     * exists, and confirm asks the user through the displayer before creating one.
     */
    LogCache open(@NotNull SvnUrl url, @NotNull SvnUrl repositoryUrl, @Nullable RevisionSource source, @Nullable DialogDisplayer displayer, boolean existingOnly, boolean fallBack, boolean confirm);
}
