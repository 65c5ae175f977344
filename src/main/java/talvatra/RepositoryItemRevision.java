package talvatra;

import org.jetbrains.annotations.NotNull;

/** The source the log window's work reads from: clients with the Subversion options of the window's repository when it is a project that has them, else those of the window's working copy source. */
final class RepositoryItemRevision implements ItemRevision {
    @NotNull
    private final Repository repository;
    @NotNull
    private final WorkingCopyHolder workingCopy;

    private RepositoryItemRevision(@NotNull Repository repository, @NotNull WorkingCopyHolder workingCopy) {
        this.repository = repository;
        this.workingCopy = workingCopy;
    }

    /** The source for the repository; passwords are kept in the settings store and read by the clients' authentication, not here. */
    @NotNull
    public static ItemRevision of(@NotNull Repository repository, @NotNull WorkingCopyHolder workingCopy, @NotNull SettingsStore settings) {
        return new RepositoryItemRevision(repository, workingCopy);
    }

    @Override
    @NotNull
    public ClientContext createContext() {
        // Only repositories that carry their own Subversion options use them; any other repository
        // gets the clients of the working copy source instead.
        if (repository instanceof ConfigOptionsProvider) {
            return ClientContext.create().forConfig(((ConfigOptionsProvider) repository).getConfigOptions());
        }
        return workingCopy.getItemRevision().createContext();
    }
}
