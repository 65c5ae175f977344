/*
 * Edits the program's settings in a tabbed dialog. createDialogArea builds one tab per page,
 * selects the tab of the page class given to showPage, and loads each page from the settings
 * store. onOk writes each page back into the same settings objects, in nearly the same order, and
 * then asks each store to save. The load and save calls must therefore stay paired per page. A
 * value that a page rejects with ConfigException stops the save before any store is saved and
 * leaves the dialog open.
 */
package talvatra;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.DateFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The preferences dialog: one tab per settings page, filled from the program's settings; OK writes the pages back and saves the settings files. */
public final class PreferencesDialog extends BaseDialog implements SettingsContext {

    private final SettingsStore2 settingsStore;
    private final OpenLimitPreferences openLimits;
    private final StartupPage startupPage = new StartupPage();
    private final ViewSettingsPanel viewPage;
    private final CommitOptionsPage commitPage;
    private final FileComparePage comparePage;
    private final OpenLimitPreferencePage openPage = new OpenLimitPreferencePage();
    private final TransactionSettingsPanel transactionsPage = new TransactionSettingsPanel();
    private final RefreshOptionsPanel refreshPage = new RefreshOptionsPanel();
    private final WatchedUrlsOptionsPanel watchedUrlsPage;
    private final TransactionDisplayPage displayPage;
    private final AuthenticationPage authenticationPage;
    @Nullable
    private Class page;
    /** The shell integration's page of the platform: drive types and the status cache on Windows, excluded paths elsewhere. */
    private final LogCacheListener shellIntegrationPage;
    private final ConnectionErrorListener cacheStatus;

    /**
     * @param openLimits the open-file limit of the window the dialog is opened from
     * @param licence    the licence in force, which opens or closes the full version's options
     * @param progress   runs the status cache requests of the shell integration page
     */
    public PreferencesDialog(@NotNull SettingsStore2 settingsStore, @NotNull OpenLimitPreferences openLimits, @NotNull ViewContext licence, @NotNull DialogDisplayer owner,
                             @NotNull ProgressSink progress, @NotNull ConnectionErrorListener cacheStatus) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, owner);
        this.settingsStore = settingsStore;
        this.openLimits = openLimits;
        this.viewPage = new ViewSettingsPanel(this);
        this.commitPage = new CommitOptionsPage(licence);
        this.comparePage = new FileComparePage(this, 0);
        this.watchedUrlsPage = new WatchedUrlsOptionsPanel(new CheckBoxFactory(licence), settingsStore.getTransactions().getLocations().getRanges());
        this.displayPage = new TransactionDisplayPage(new CheckBoxFactory(licence));
        // Saved logins are shown with short date and time stamps in the default locale.
        this.authenticationPage = new AuthenticationPage(new SavedLoginsActions(settingsStore.getRepositories()), DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT), this);
        // Windows gets the shell integration page, which runs its status cache requests through
        // progress; every other platform, Linux included, gets MacIntegrationPage.
        this.shellIntegrationPage = Platform.isWindows() ? new ShellIntegrationPage(this, SWT.DEFAULT, progress) : new MacIntegrationPage(this);
        this.cacheStatus = cacheStatus;
        setTitle(Localizer.localize("Preferences"));
    }

    /** Opens the dialog at the page of this class; null for the first page. */
    @NotNull
    public PreferencesDialog showPage(@Nullable Class page) {
        this.page = page;
        return this;
    }

    @Override
    @NotNull
    protected Control createDialogArea(@NotNull Composite parent) {
        TabHost tabs = new TabHost(parent);
        // These ten pages get their tabs in this order. TransactionDisplayPage is not in the
        // array, so passing its class to showPage selects no tab.
        SettingsPage[] pages = {startupPage, viewPage, commitPage, comparePage, openPage, transactionsPage, refreshPage, watchedUrlsPage, authenticationPage, shellIntegrationPage};
        for (SettingsPage page : pages) {
            page.createControl(tabs.tab(page.getTitle()));
            page.updateLabels(this.options);
            // A page is matched by exact class, not by subclass. Its tab is the one just added,
            // hence the last index. When page is null or nothing matches, no selection is set
            // here.
            if (page.getClass() == this.page) {
                tabs.getFolder().setSelection(tabs.getFolder().getItemCount() - 1);
            }
        }
        // All ten pages exist before any is loaded; the transaction list page is built and loaded
        // separately below, as the last tab.
        Settings settings = settingsStore.getSettings();
        ToolSettings tools = settingsStore.getTools();
        TransactionsFrameSettings transactions = settingsStore.getTransactionsFrame();
        startupPage.loadSettings(settings.getStartupSettings());
        viewPage.loadFrom(settings.getTreeSettings(), this);
        commitPage.showSettings(tools.getCommitOptions());
        comparePage.showFile(tools.getCompareSettings());
        openPage.loadFrom(openLimits);
        transactionsPage.applySettings(transactions);
        refreshPage.applySettings(transactions);
        watchedUrlsPage.applySettings(transactions);
        // The repositories' saved logins are read from the authentication settings before the page
        // shows those same settings.
        settingsStore.getRepositories().loadLogins(settings.getAuthenticationSettings());
        authenticationPage.loadSettings(settings.getAuthenticationSettings());
        // The loading call passes the cache status listener as a third argument; onOk uses the
        // two-argument form.
        shellIntegrationPage.reportEntry(settings.getShellIntegration(), settings, cacheStatus);
        displayPage.createControl(tabs.tab(Localizer.localize("Transaction List")));
        displayPage.bindListener(this.options);
        displayPage.loadSettings(settingsStore.getTransactions().getDisplaySettings());
        return tabs.getFolder();
    }

    /** Writes every page into its settings and saves the settings files; a value that cannot be used keeps the dialog open. */
    @Override
    protected void onOk() {
        Settings settings = settingsStore.getSettings();
        ToolSettings tools = settingsStore.getTools();
        TransactionsFrameSettings transactions = settingsStore.getTransactionsFrame();
        // Assigned only by the tree view page's save. The restart check below is reached only
        // after that assignment, since a ConfigException returns first.
        boolean restart;
        try {
            startupPage.saveSettings(settings.getStartupSettings());
            restart = viewPage.saveTo(settings.getTreeSettings(), this);
            commitPage.readSettings(tools.getCommitOptions());
            comparePage.collectFile(tools.getCompareSettings());
            openPage.saveTo(openLimits);
            transactionsPage.collectSettings(transactions);
            refreshPage.collectSettings(transactions);
            watchedUrlsPage.collectSettings(transactions);
            watchedUrlsPage.collectRanges();
            displayPage.saveSettings(settingsStore.getTransactions().getDisplaySettings());
            authenticationPage.saveSettings(settings.getAuthenticationSettings());
            shellIntegrationPage.reportEntry(settings.getShellIntegration(), settings);
            // Logins are kept in the repositories only after the authentication page has written
            // its settings, the reverse of the load order.
            settingsStore.getRepositories().keepLogins(settings.getAuthenticationSettings());
        } catch (ConfigException e) {
            // No store has been saved yet, but pages before the failing one have already written
            // into the in-memory settings objects, and these stay changed while the dialog remains
            // open.
            MessageDialogs.error(getTitle(), e.getMessage(), null, false, this);
            return;
        }
        // A save failure is reported but does not stop the close: later saves in this block are
        // skipped, and super.onOk still runs.
        try {
            settingsStore.saveSettings();
            tools.save();
            transactions.save();
            settingsStore.getTransactions().save();
            settingsStore.saveRepositories();
            settingsStore.getPasswords().flush();
        } catch (IOException | GeneralSecurityException e) {
            MessageDialogs.error(getTitle(), "Could not save the preferences.", e.getMessage(), false, this);
        }
        // The restart notice comes after the save step, even when saving failed.
        if (restart) {
            MessageDialogs.info(getTitle(), "Some changes will only apply after restarting TalvaTra.", null, false, this);
        }
        // Reached on every path except a rejected value.
        super.onOk();
    }
}
