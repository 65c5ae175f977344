package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** Cleans up one project's working-copy settings: rebuilds them through their stored form, so only what can be stored stays. */
class WorkingCopyCleanup {
    private final Shell shell;
    private final ProjectSettingsStore settings;
    private final Registry registry;

    WorkingCopyCleanup(@NotNull Shell shell, @NotNull ProjectSettingsStore settings, @NotNull Registry registry) {
        this.shell = shell;
        this.settings = settings;
        this.registry = registry;
    }

    /** Writes the settings with the registry's types, reads them back and keeps the read values; a closed window cancels it. */
    void perform() throws PersistenceException {
        // A closed window ends the cleanup without touching the settings.
        if (shell.isDisposed()) {
            return;
        }
        // Round trip through the registry's serialized form, so clean holds only what that form
        // can carry.
        final ProjectSettingsStore clean = (ProjectSettingsStore) Serializer.read(Serializer.serialize(settings, null, registry), registry, SerializerOptions.defaults());
        // Only these two values are copied back; any other state of settings stays as it was.
        settings.setUseCommitTimes(clean.isUseCommitTimes());
        settings.setEnableAutoProps(clean.isEnableAutoProps());
    }
}
