package talvatra;

import org.jetbrains.annotations.Nullable;

/** The settings a repository is opened with from the browser: the encoding of its paths and texts, null for the system default. */
public interface RepositoryFactory {

    @Nullable
    String getEncoding();

    /**
     * Null goes back to the system default encoding.
     */
    void setEncoding(@Nullable String encoding);
}
