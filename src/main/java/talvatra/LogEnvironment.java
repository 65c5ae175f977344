package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Environment services used by log code, on top of repository, cache and report settings.
 */
public interface LogEnvironment extends RepositoryContext2, HasCache, HasReportSettings {
    CacheService getCacheService();

    TaskRunner getTaskRunner();

    /** The holder the log window's tables are shown in. */
    TableContainer getTableContainer();

    @NotNull
    RevisionCatalog getRevisionCatalog();

    /** The formats the log views show dates and times in. */
    @NotNull
    DateFormatSource getDateFormats();

    /** Colours the source text of annotated and compared files. */
    @NotNull
    SyntaxHighlighter getSyntaxHighlighter();

    /** What the licence in force opens to the log views. */
    @NotNull
    ViewContext getLicenseChecker();

    /** How the log views look: the colours they paint with. */
    @NotNull
    ViewAppearance getAppearance();

    /** Makes the column models of the log tables, with dates in this environment's format. */
    @NotNull
    default LogViewFactory getViewFactory() {
        return new LogViewFactory(this);
    }
}
