/*
 * Loads each settings file of the application from one configuration directory in the constructor,
 * keeps each loaded store in a final field and returns it through getters. The password store is
 * loaded first and passed to the stores that need it. The repository store gets the authentication
 * settings of the general settings right after both exist. save writes the stores back one by one,
 * logging a checked failure in one and still running the rest, while refresh pushes a view context
 * into three of the stores.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class SettingsStore2 {
    /**
     * Source of the configuration directory that resolveFile joins each file name onto.
     */
    private final AppPaths configDir;
    private final AcceleratorPreferences accelerators;
    private final TransactionStore transactions;
    private final LogCache logCache;
    private final NotificationStore notifications;
    /**
     * Created by SecureStore.loadPasswords though typed as PasswordStore; save writes it first and
     * flushes it last.
     */
    private final PasswordStore passwords;
    private final Settings settings;
    private final ProjectList projects;
    private final ProjectDefaultsFile projectDefaults;
    private final SecureStore repositories;
    private final ServerSettings server;
    private final TagBranchLayouts tagBranchLayouts;
    private final TransactionsFrameSettings transactionsFrame;
    private final UiSettings uiConfig;
    private final UiSettings2 uiSettings;
    private final BugTrackerSettings bugTracker;
    private final ToolSettings tools;
    private final SettingsData projectSettings;

    /**
     * Every store is loaded from a file under configDir with the same options set. Several loads
     * depend on earlier ones, so the order of these statements matters.
     */
    public SettingsStore2(@NotNull AppPaths configDir, @NotNull Set options) {
        super();
        this.configDir = configDir;
        // Set before any file is loaded.
        UpdateAutoCheckSettings.setDefaultPreviewAlwaysCheck(true);
        // Loaded first because settings, repositories and bugTracker below all take this store as
        // an argument.
        this.passwords = SecureStore.loadPasswords(this.resolveFile("passwords"), configDir, options);
        this.accelerators = AcceleratorPreferences.load(this.resolveFile("accelerators.xml"), options);
        this.logCache = LogCache.load(this.resolveFile("logcache.xml"), options);
        this.transactions = TransactionStore.load(this.resolveFile("transactions.xml"), options);
        this.notifications = NotificationStore.load(this.resolveFile("notifications.xml"), options);
        this.settings = Settings.load(this.resolveFile("settings.xml"), options, configDir, this.passwords);
        this.projects = ProjectList.load(this.resolveFile("projects.xml"), options);
        this.projectDefaults = ProjectDefaultsFile.load(this.resolveFile("project-defaults.xml"), options);
        this.repositories = SecureStore.load(this.resolveFile("repositories.xml"), options, this.passwords);
        // Needs both settings and repositories, so it must follow both loads.
        this.repositories.setAuthenticationSettings(this.settings.getAuthenticationSettings());
        this.server = ServerSettings.load(this.resolveFile("server.xml"), options);
        this.tagBranchLayouts = TagBranchLayouts.load(this.resolveFile("tag-branch-layouts.xml"), options);
        this.transactionsFrame = TransactionsFrameSettings.load(this.resolveFile("transactionsFrame.xml"), options);
        this.uiConfig = UiSettings.load(this.resolveFile("ui-config.xml"), options);
        this.uiSettings = UiSettings2.load(this.resolveFile("ui-settings.xml"), options);
        this.bugTracker = BugTrackerSettings.load(this.resolveFile("bug-tracker.xml"), this.passwords, options);
        this.tools = ToolSettings.load(this.resolveFile("tools.xml"), options);
        this.projectSettings = SettingsData.load(this.resolveFile("project-window.xml"), options);
        // Runs last because it reads the commit wizard bounds from uiSettings to configure tools,
        // so both must already be loaded; the third argument is null.
        this.tools.configure(this.uiSettings.getCommitWizardBounds().getWidth(), this.uiSettings.getCommitWizardBounds().getHeight(), null);
    }

    /**
     * Passes the view context to the tag-branch layouts, the project list and the UI config; the
     * other stores are left unchanged.
     */
    public void refresh(@NotNull ViewContext viewContext) {
        this.tagBranchLayouts.setCapabilities(viewContext);
        this.projects.fixMultipleRoots(viewContext);
        this.uiConfig.applyVersion(viewContext);
    }

    public AcceleratorPreferences getAccelerators() {
        return this.accelerators;
    }

    public TransactionStore getTransactions() {
        return this.transactions;
    }

    public LogCache getLogCache() {
        return this.logCache;
    }

    /**
     * Returns the NotificationStore typed as NotificationView.
     */
    public NotificationView getNotifications() {
        return this.notifications;
    }

    public PasswordStore getPasswords() {
        return this.passwords;
    }

    public Settings getSettings() {
        return this.settings;
    }

    public ProjectDefaultsFile getProjectDefaults() {
        return this.projectDefaults;
    }

    public ProjectList getProjects() {
        return this.projects;
    }

    public SecureStore getRepositories() {
        return this.repositories;
    }

    public ServerSettings getServer() {
        return this.server;
    }

    public TagBranchLayouts getTagBranchLayouts() {
        return this.tagBranchLayouts;
    }

    public TransactionsFrameSettings getTransactionsFrame() {
        return this.transactionsFrame;
    }

    public UiSettings getUiConfig() {
        return this.uiConfig;
    }

    public UiSettings2 getUiSettings() {
        return this.uiSettings;
    }

    public BugTrackerSettings getBugTracker() {
        return this.bugTracker;
    }

    public ToolSettings getTools() {
        return this.tools;
    }

    /**
     * Returns the same object as getTools.
     */
    public ToolSettings getToolSettings() {
        return getTools();
    }

    /** The settings of the project windows. */
    @NotNull
    public SettingsData getProjectSettings() {
        return this.projectSettings;
    }

    /** The program's global settings (getSettings). */
    public Settings getGlobalSettings() {
        return getSettings();
    }

    /** The display settings of the windows (getUiSettings). */
    public UiSettings2 getDisplaySettings() {
        return getUiSettings();
    }

    /** The stored repositories (getRepositories). */
    public SecureStore getRepositorySettings() {
        return getRepositories();
    }

    /**
     * Saves each store through saveQuietly, so a checked failure in one is logged and the next
     * still runs; an unchecked exception would still propagate and skip the remaining steps. The
     * password store is saved first and flushed last, after every other store.
     */
    public void save() {
        this.saveQuietly(this.passwords::save);
        this.saveQuietly(this.transactions::save);
        this.saveQuietly(this.transactionsFrame::save);
        this.saveQuietly(this.server::save);
        this.saveQuietly(this.logCache::save);
        this.saveQuietly(this.tools::save);
        this.saveQuietly(this.projectSettings::save);
        this.saveQuietly(this::saveProjects);
        this.saveQuietly(this::saveProjectDefaults);
        this.saveQuietly(this.tagBranchLayouts::save);
        this.saveQuietly(this::saveRepositories);
        this.saveQuietly(this::saveAccelerators);
        this.saveQuietly(this::saveUiConfig);
        this.saveQuietly(this.uiSettings::save);
        this.saveQuietly(this.bugTracker::save);
        this.saveQuietly(this::saveSettings);
        this.saveQuietly(this.notifications::save);
        this.saveQuietly(this.passwords::flush);
    }

    /**
     * Lets save pass method references that throw IOException or GeneralSecurityException, which
     * java.lang.Runnable cannot declare.
     */
    private interface SaveAction {
        void run() throws IOException, GeneralSecurityException;
    }

    /**
     * Runs one save step and logs either checked exception under the "talvatra.settings" logger
     * instead of rethrowing it.
     */
    private void saveQuietly(SaveAction action) {
        try {
            action.run();
        } catch (IOException | GeneralSecurityException e) {
            Loggers.getLogger("talvatra.settings").error("failed to save settings", e);
        }
    }

    public void saveAccelerators() throws IOException {
        this.accelerators.save();
    }

    /**
     * Passes the author from BuildInfo to the settings save.
     */
    public void saveSettings() throws IOException {
        this.settings.save(BuildInfo.getInstance().getAuthor());
    }

    public void saveProjects() throws IOException {
        this.projects.save();
    }

    public void saveProjectDefaults() throws IOException {
        this.projectDefaults.save();
    }

    public void saveRepositories() throws IOException {
        this.repositories.save();
    }

    public void saveUiConfig() throws IOException {
        this.uiConfig.save();
    }

    /**
     * Joins a relative file name onto the configuration directory with new File(parent, child);
     * every name passed in is a bare file name with no subdirectory.
     */
    private File resolveFile(String relativePath) {
        return new File(this.configDir.getConfigDirectory(), relativePath);
    }
}
