package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A named source of repository logs: it opens the log cache of a URL, as HistoryCache does. */
public interface LogSource extends HistoryCache {

    /** The name the source is listed and sorted by. */
    @NotNull
    String getName();

    /** Opens the log of the URL in the repository (open). */
    default LogCache load(@NotNull SvnUrl url, @NotNull SvnUrl repositoryUrl, @Nullable RevisionSource source, @Nullable DialogDisplayer displayer,
                          boolean existingOnly, boolean fallBack, boolean confirm) {
        // This only delegates to open with the same arguments, so an implementation that changes
        // open changes load too.
        return open(url, repositoryUrl, source, displayer, existingOnly, fallBack, confirm);
    }
}
