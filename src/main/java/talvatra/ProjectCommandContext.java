package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The project a command window works for: its files and working copy, its settings, and the providers its commands use. */
public interface ProjectCommandContext extends ContextFactory {

    /** The project's files, with the window options of its windows. */
    @NotNull
    FileSet getFiles();

    /**
     * The working copy the project's commands run on.
     */
    @NotNull
    WorkingCopy getWorkingCopy();

    /** The icons and actions of the project's windows. */
    @NotNull
    WindowActions getIcons();

    /**
     * The project's own settings, as opposed to the output window's stored choices.
     */
    @NotNull
    Settings getSettings();

    /** The output window's stored choices. */
    @NotNull
    OutputSettings getOutputSettings();

    /**
     * May be null, so callers check before loading or saving project settings through it.
     */
    @Nullable
    ProjectSettingsStore getProjectSettings();

    /** The log the project's repository work writes to. */
    @NotNull
    Logger getPreferences();

    /** A client context for the project's working copy that asks through the dialogs, for instance for credentials. */
    @NotNull
    ClientContext createContext(@Nullable ContextRequest request, @Nullable DialogDisplayer dialogs);

    /** The cache of repository logs. */
    @NotNull
    LogCache getRepositoryProvider();

    /** The settings of the repositories and revisions. */
    @NotNull
    SettingsStore getRevisionProvider();

    /** The settings of the windows and views. */
    @NotNull
    UiSettings2 getViewProvider();

    /** The connections to the repositories; null where the program keeps none. */
    @Nullable
    ConnectionPool getCacheProvider();

    /**
     * Groups the project's defaults file with its credentials store.
     */
    @NotNull
    RepositorySetup getRepositoryContext();

    /** The application's services: the window options and view settings of the project's windows. */
    @NotNull
    FrameServices getServices();

    /** Makes the message text panels of the project's windows. */
    @NotNull
    MessageTextPanelFactory getEventQueue();

    /** The project's own settings. */
    interface Settings {

        /** Whether the project works offline, without contacting its repositories. */
        boolean getFlag();
    }

    /** What the output window keeps between its openings. */
    interface OutputSettings {

        /** Whether the window closes itself once its commands have finished. */
        boolean isAutoClose();

        /**
         * Stores the choice that isAutoClose reports at the window's next opening.
         */
        void setAutoClose(boolean autoClose);
    }

    /** How the project reaches its repositories: its defaults and its credentials. */
    interface RepositorySetup {

        /**
         * The defaults the project's working copies start with.
         */
        @NotNull
        ProjectDefaultsFile getOptions();

        /**
         * The credentials used to reach the project's repositories.
         */
        @NotNull
        CredentialsStore getAuthenticator();
    }
}
