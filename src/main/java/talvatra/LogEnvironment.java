package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Environment services used by log code, on top of repository, cache and report settings.
 */
public interface LogEnvironment extends RepositoryContext2, HasCache, HasReportSettings {
    CacheService getCacheService();

    TaskRunner getTaskRunner();

    FileStatus getFileStatus();

    @NotNull
    RevisionCatalog getRevisionCatalog();

    /** What the licence in force opens to the log views. */
    @NotNull
    ViewContext getLicenseChecker();
}
