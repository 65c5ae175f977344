package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What move detection in a project window works with: the open project's text file settings, the window's compare services, and the status cache as the status source of the open working copy. */
public final class ProjectMoveContext implements MoveContext, StatusProvider, StatusSource {

    @NotNull
    private final ProjectWindow window;

    public ProjectMoveContext(@NotNull ProjectWindow window) {
        this.window = window;
    }

    /** Readers in the charset of the open project's text file settings, or of the defaults while none is open. */
    @Override
    @NotNull
    public TextReaderFactory getTextReaderFactory() {
        ProjectSettingsStore projectSettings = window.supplyProjectSettings();
        // Without project settings, a new TextFileSettings object supplies the default values.
        TextFileSettings textFileSettings = projectSettings != null ? projectSettings.getTextFileSettings() : new TextFileSettings();
        return textFileSettings.createReaderFactory(null);
    }

    @Override
    @NotNull
    public StatusProvider getStatusProvider() {
        // This object is both the status provider and the status source.
        return this;
    }

    @Override
    @NotNull
    public CompareContext getSvnContext() {
        return window.getProjectTools();
    }

    @Override
    @NotNull
    public DiffPreferences getPreferences() {
        return window.getProjectTools().getPreferences();
    }

    /** The status cache is the source while a working copy is open. */
    @Override
    @Nullable
    public StatusSource getSource() {
        // Null when no working copy is open, so move detection has no status to read.
        return window.getWorkingCopyState() != null ? this : null;
    }

    /** Has the status cache read the files of the locations again. */
    @Override
    public void update(@NotNull Collection locations) {
        StatusCacheConnection connection = window.getStatusCacheConnection();
        for (Iterator it = locations.iterator(); it.hasNext(); ) {
            // Every element must be a RepositoryLocation; any other type throws
            // ClassCastException.
            File file = ((RepositoryLocation) it.next()).getFile();
            // Called with the same arguments as ProjectPanel's changed-file listener. Files are
            // refreshed one at a time.
            connection.refreshFile(file, false, true);
        }
    }
}
