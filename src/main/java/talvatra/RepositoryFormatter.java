package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Shows the URLs of a repository in the form its settings choose, such as relative to a project root. */
public interface RepositoryFormatter extends UrlFormatter {

    /** The location as the formatter shows it; no location shows as an empty text. */
    @NotNull
    static String format(@Nullable SvnUrl location, @NotNull RepositoryFormatter formatter) {
        // A null location gives an empty text rather than null, so the result can go straight into
        // a label.
        return location != null ? formatter.formatUrl(location) : "";
    }
}
