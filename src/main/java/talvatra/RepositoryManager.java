package talvatra;

import org.jetbrains.annotations.NotNull;

/** The repository a browser view works on: its root, how its URLs are shown, the settings it is opened with and the filter of its entries; it also keeps the locations the user has worked with. */
public interface RepositoryManager extends LocationStore {

    /** The repository's root URL, as the base that paths are picked under. */
    @NotNull
    SvnUrl getRoot();

    /** The repository's root URL, as the base location that relative externals resolve against. */
    @NotNull
    SvnUrl getRootUrl();

    /**
     * How this repository's URLs are shown in the view.
     */
    @NotNull
    RepositoryFormatter getFormatter();

    /**
     * Holds the encoding the repository is opened with, which can be changed through it.
     */
    @NotNull
    RepositoryFactory getRepositorySettings();

    /** Which of the repository's entries are shown. */
    @NotNull
    ChangeFilter getFilter();
}
