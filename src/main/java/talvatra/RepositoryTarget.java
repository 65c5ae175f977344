package talvatra;

import org.jetbrains.annotations.NotNull;

/** A repository location a Subversion client call works on, given by its URL. */
public interface RepositoryTarget {

    /** The URL, encoded as the client expects it. */
    String toEncodedString();

    /**
     * The root URL of the repository the target lies in; for a bare URL, whose repository root is
     * not known, the URL itself.
     */
    @NotNull
    default SvnUrl getRootUrl() {
        // Parses the URL anew on each call; implementations that know the repository root override
        // this.
        return SvnUrl.parse(toEncodedString());
    }
}
