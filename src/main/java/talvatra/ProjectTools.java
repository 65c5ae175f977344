package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** The services the project window's commands and panels share: the window's settings, the licence in force, the background queue, the tool bar, and the connection error state of the status cache. */
public final class ProjectTools implements StatusCacheProvider {

    @NotNull
    private final ProjectWindow window;
    @NotNull
    private final ProgressSink progress;
    private final ConnectionListenerImpl connectionListener = new ConnectionListenerImpl();

    public ProjectTools(@NotNull ProjectWindow window, @NotNull SettingsData settings, @NotNull UiSettings2 displaySettings,
            @NotNull Toolbar toolbar, @NotNull Settings globalSettings, @NotNull SecureStore repositorySettings,
            @NotNull PasswordStore passwords, @NotNull CredentialsStore sshCredentials, @NotNull LicenseManager licenseManager,
            @NotNull ProgressSink progress, @NotNull TimeSettings timeSettings, @NotNull ToolSettings toolSettings,
            @NotNull AppPaths hooks) {
        this.window = window;
        this.progress = progress;
    }

    /** The retry delay the status cache reported last with a connection error, shared by the window's commands. */
    @NotNull
    public ConnectionListenerImpl getConnectionListener() {
        return connectionListener;
    }

    /** A connection to the status cache; a failure to connect is reported through the window's connection error state. */
    @Override
    @NotNull
    public StatusCacheConnection getConnection(@NotNull DialogDisplayer owner) {
        return new StatusCacheConnection(connectionListener, owner);
    }

    /** After a scan of the working copy, has the status cache refresh the scanned paths too. */
    @Override
    public void scanAll(@NotNull File root, @NotNull Collection scopes, @NotNull Map versioned, @NotNull DialogDisplayer owner) {
        StatusCacheConnection connection = getConnection(owner);
        for (Iterator it = scopes.iterator(); it.hasNext(); ) {
            PathEntry scope = (PathEntry) it.next();
            connection.refreshFile(new File(root, scope.getPath().getPathString()), false, false);
        }
    }

    @NotNull
    public ProgressSink getProgressSink() {
        return progress;
    }

    @NotNull
    public DialogDisplayer getDialogDisplayer() {
        return window.getDialogDisplayer();
    }
}
