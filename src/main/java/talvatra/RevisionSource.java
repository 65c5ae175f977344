package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Opens log and history access to a repository URL. */
public interface RevisionSource {
    /** Access to the URL with the source's own credentials. */
    LogFetcher handle(@NotNull SvnUrl url);

    /** Access to the URL, asking the given credentials for authentication. */
    LogFetcher handle(@NotNull SvnUrl url, @Nullable AuthCredentials2 credentials);

    /**
     * Defaults to handle(url), with the source's own credentials.
     */
    default LogFetcher fetcherFor(@NotNull SvnUrl url) {
        return handle(url);
    }

    /** A fresh session on the URL, as each worker of a parallel query needs its own. */
    default LogFetcher openSession(@NotNull SvnUrl url) {
        // Returns whatever handle(url) returns unless an implementation overrides it.
        return handle(url);
    }
}
