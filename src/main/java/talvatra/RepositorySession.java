package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A connection to a repository as the revision choosers see it: URL resolution and the projects known in it. */
public interface RepositorySession {

    /** The URL as the session reaches it, or null when it cannot be resolved. */
    @Nullable
    SvnUrl resolveUrl(@NotNull SvnUrl url);

    /** The projects known in the session's repository. */
    @NotNull
    Repository getRepository();

    /** The projects (layouts) known in a repository. */
    interface Repository {

        /** The layout whose project root contains url; with activeOnly a disabled layout counts as none. */
        @Nullable
        Layout findLayout(@NotNull SvnUrl url, boolean activeOnly);

        /** The project that contains url (findLayout). */
        @Nullable
        default RepositoryEntry findEntry(@NotNull SvnUrl url, boolean activeOnly) {
            // A layout serves as an entry, so this is findLayout with the result widened;
            // activeOnly has the same meaning in both.
            return findLayout(url, activeOnly);
        }
    }
}
