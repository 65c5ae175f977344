package talvatra;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

/** The application-wide services a project window is made from: the settings store, the licence and a background queue for work started from the windows. */
public final class ProjectFactory {

    private final SettingsStore2 settingsStore;
    private final LicenseManager licenseManager;
    private final ExecutorService background = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "project-background");
        thread.setDaemon(true);
        return thread;
    });
    private final ProgressSink progressSink = this.background::execute;

    public ProjectFactory(@NotNull SettingsStore2 settingsStore, @NotNull LicenseManager licenseManager) {
        this.settingsStore = settingsStore;
        this.licenseManager = licenseManager;
    }

    @NotNull
    public SettingsStore2 getSettingsStore() {
        return this.settingsStore;
    }

    @NotNull
    public LicenseManager getLicenseManager() {
        return this.licenseManager;
    }

    /**
     * The licence in force now.
     */
    @NotNull
    public License getLicense() {
        return this.licenseManager.getLicense();
    }

    @NotNull
    public TagBranchLayouts getTagBranchLayouts() {
        return this.settingsStore.getTagBranchLayouts();
    }

    /**
     * Runs work handed to it one piece after another on a background thread.
     */
    @NotNull
    public ProgressSink getProgressSink() {
        return this.progressSink;
    }

    /**
     * Stops the background queue once the work handed to it is done.
     */
    public void dispose() {
        this.background.shutdown();
    }
}
