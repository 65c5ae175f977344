/*
 * Adapts the project factory and the project window to the FrameServices interface that the
 * transactions window draws on. Most getters hand back a store, setting or tool reached through
 * the factory or the window at call time, so they reflect its current state. A few objects made
 * with this instance (window states, filter settings, file set, builder factory, frame keys) are
 * shared by every call that returns them. The panel environment and the About launcher are built
 * on first request under the object's lock and reused afterwards, and the dialogs of actions built
 * here open through the window's dialog displayer.
 */
package talvatra;

import java.text.DateFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The services of the transactions window opened from a project window: the program's settings, caches and licence, and the project window's tools. */
public final class FrameServicesImpl implements FrameServices {

    /** The id of the transactions window, under which its actions and layout are kept. */
    private static final String FRAME_ID = "transactions";
    /** The manual page that tells of the transactions window. */
    private static final String PAGE_URL = "http://www.manual.example/doc/display/SU/Transactions";

    @NotNull
    private final ProjectFactory factory;
    @NotNull
    private final ProjectWindow window;
    /**
     * Shared by getWindowStateSource and getLayouts, so both hand out this one store.
     */
    private final WindowStateStore windowStates = new WindowStateStore();
    private final FilterSettings filterSettings = new FilterSettings();
    private final FileSet files = new FileSet();
    private final ItemRevisionBuilderFactory builderFactory = new ItemRevisionBuilderFactory();
    /**
     * Derived from FRAME_ID: with the id "transactions" the three keys are "transactions",
     * "transactions.layout" and "transactions.default".
     */
    private final TransactionFrameKeys frameKeys = new TransactionFrameKeys(FRAME_ID, FRAME_ID + ".layout", FRAME_ID + ".default");
    /**
     * Null until getFactoryHolder first runs; fixed for the life of this object after that.
     */
    @Nullable
    private PanelEnvironment panelEnvironment;
    /**
     * Null until getInfoSource first runs; the same launcher is returned after that.
     */
    @Nullable
    private AboutDialogLauncher about;

    /**
     * Only keeps the two references; nothing is read from the factory or window until a getter
     * asks for it.
     */
    public FrameServicesImpl(@NotNull ProjectFactory factory, @NotNull ProjectWindow window) {
        this.factory = factory;
        this.window = window;
    }

    @Override
    @NotNull
    public TransactionSettings getTransactionSettings() {
        return factory.getSettingsStore().getTransactionsFrame();
    }

    @Override
    @NotNull
    public CacheSnapshot getTransactionCache() {
        // Wraps the log cache in a new snapshot on each call, while getLogCache returns the cache
        // itself.
        return new CacheSnapshot(factory.getSettingsStore().getLogCache());
    }

    /** The status bar tells the licence in force and the number of watched locations; each shows its text in full when chosen. */
    @Override
    @NotNull
    public StatusActions getStatusActions() {
        // The edition name is read once, when the action is built, so the label keeps the licence
        // text of that moment.
        Action licence = new Action(factory.getLicense().getEditionName(false)) {
            @Override
            protected void perform() {
                MessageDialogs.info(TransactionTexts.getTransactionsLabel(), getName(), null, false, window.getDialogDisplayer());
            }
        };
        // The count is the number of ranges in the transaction store's locations when this is
        // called; with 3 ranges the label reads the translated text followed by ": 3".
        Action watched = new Action(Localizer.translate("Watched locations") + ": " + getSession().getLocations().getRanges().size()) {
            @Override
            protected void perform() {
                MessageDialogs.info(TransactionTexts.getTransactionsLabel(), getName(), null, false, window.getDialogDisplayer());
            }
        };
        return new StatusActions(licence, watched);
    }

    /** The root of the working copy open in the project window; the window must have one open. */
    @Override
    @NotNull
    public RefreshTarget getRepositories() {
        ProjectState state = Preconditions.checkNotNull(window.getState());
        return new RefreshTarget(SvnPath.fromFile(Preconditions.checkNotNull(state.getWorkingCopyRoot()).getRootFile()), true);
    }

    @Override
    @NotNull
    public SessionData getSessionData() {
        return new SessionData(factory.getLicenseManager());
    }

    @Override
    @NotNull
    public ViewSettings getViewSettings() {
        return factory.getPreferences().getTreeSettings();
    }

    @Override
    @NotNull
    public TagBranchLayouts getLayoutsConfig() {
        return factory.getTagBranchLayouts();
    }

    @Override
    @NotNull
    public TaskRunner getTaskRunner() {
        return window.getProjectTools().getTaskRunner();
    }

    /** Message fields in the project window's text style; the window keeps nothing of their edits. */
    @Override
    @NotNull
    public MessageTextPanelFactory getMessageFactory() {
        ChangeCallback edits = () -> {
        };
        // A new panel factory and a new ProjectViewServices are made on each call.
        return DefaultMessageTextPanelFactory.create(edits, new ProjectViewServices(window, factory, window.getDialogDisplayer()));
    }

    @Override
    @NotNull
    public ProgressSink getNodeFactory() {
        return factory.getProgressSink();
    }

    /** Offers the program's open windows in a menu over the parent; the chosen one comes to the front. */
    @Override
    @NotNull
    public Action createWindowAction(@NotNull DialogDisplayer parent) {
        // The menu is built anew each time the action runs, so it lists the shells present at that
        // moment.
        return new Action(WindowTexts.windowActionLabel()) {
            @Override
            protected void perform() {
                Shell owner = parent.getShell();
                // A pop-up menu needs a live shell to belong to; without one the action does
                // nothing.
                if (owner == null || owner.isDisposed()) {
                    return;
                }
                Menu menu = new Menu(owner, SWT.POP_UP);
                for (Shell shell : owner.getDisplay().getShells()) {
                    // Disposed and hidden shells are left out, so only windows on screen are
                    // offered.
                    if (shell.isDisposed() || !shell.isVisible()) {
                        continue;
                    }
                    MenuItem item = new MenuItem(menu, SWT.RADIO);
                    item.setText(shell.getText());
                    // The radio mark shows which entry is the parent's own shell.
                    item.setSelection(shell == owner);
                    item.addSelectionListener(new SelectionAdapter() {
                        @Override
                        public void widgetSelected(SelectionEvent e) {
                            // The shell may have closed while the menu was open, so only a live
                            // one is restored from minimized and activated.
                            if (!shell.isDisposed()) {
                                shell.setMinimized(false);
                                shell.forceActive();
                            }
                        }
                    });
                }
                menu.setLocation(owner.getDisplay().getCursorLocation());
                menu.setVisible(true);
            }
        };
    }

    /** Dates in the program's date and time format. */
    @Override
    @NotNull
    public synchronized PanelEnvironment getFactoryHolder() {
        // The date format is read from the time settings only on this first call, so a later
        // change of the program's format does not reach the environment.
        if (panelEnvironment == null) {
            final DateFormat format = factory.getTimeSettings().getDateTimeFormat();
            final DateFormatSettings dates = new DateFormatSettings(format);
            panelEnvironment = new PanelEnvironment() {
                @Override
                public DateFormatSettings getDateFormatSettings() {
                    return dates;
                }

                @Override
                public Formats getFormats() {
                    // Each call yields a new lambda, but every one returns the same DateFormat
                    // captured above, which the DateFormatSettings also holds.
                    return () -> format;
                }
            };
        }
        return panelEnvironment;
    }

    @Override
    @NotNull
    public LogEnvironment getLogOptions() {
        // The project tools object itself serves as the log environment.
        return window.getProjectTools();
    }

    /** The repository services of the project window, with their dialogs over the parent. */
    @Override
    @NotNull
    public ViewContext2 createViewContext(@NotNull WorkingCopyHolder holder, @NotNull DialogDisplayer parent) {
        return factory.createViewContext(window, parent);
    }

    @Override
    @NotNull
    public RepositoryContext3 createLogSource(@NotNull Configurable window, @NotNull WorkingCopyHolder holder, @NotNull LogMessageProvider messages,
                                              @Nullable ConnectionPool connections) {
        // The parameter named window hides the field: layouts are read from the given
        // Configurable, not from the project window.
        LocationResolver resolver = window::getSettingsHolderLayouts;
        // The connection pool may be null and is passed on as given; cache, passwords and UI
        // settings all come from the factory's settings store.
        return new RepositoryContext3(resolver, holder, messages, factory.getSettingsStore().getLogCache(), factory.getSettingsStore().getPasswords(),
                factory.getSettingsStore().getUiSettings(), connections, LoggerFactory.getLogger("talvatra.transactions"), factory.getProgressSink());
    }

    @Override
    @NotNull
    public FrameServices getServices() {
        return this;
    }

    /** Only the project window the transactions window was opened from is linked: it is brought to the front. */
    @Override
    @NotNull
    public ProjectLink lookup(@NotNull String kind) {
        Preconditions.check("project".equals(kind));
        Project project = window.getProject();
        // The link is named after the project; without one the title of the window's shell is
        // used.
        String name = project != null ? project.getName() : window.getDialogDisplayer().getShell().getText();
        return new ProjectLink(name, () -> {
            // The shell is looked up again when the link is followed, so one disposed in between
            // is skipped rather than activated.
            Shell shell = window.getDialogDisplayer().getShell();
            if (shell != null && !shell.isDisposed()) {
                shell.setMinimized(false);
                shell.forceActive();
            }
        });
    }

    @Override
    @NotNull
    public ApplicationContext getApplicationContext() {
        return factory;
    }

    @Override
    @NotNull
    public WindowStateSource getWindowStateSource() {
        // Each call gives a new source, but every one returns the same windowStates store.
        return () -> windowStates;
    }

    @Override
    @NotNull
    public FrameConfigs getFrameConfigs() {
        // Every supplier returned yields the one frameKeys instance made with this object.
        return () -> frameKeys;
    }

    /** Opens the manual's page of the transactions window in the browser. */
    @Override
    @NotNull
    public PageActions getPageActions() {
        // The displayer is taken when the action is built and later serves the error dialog.
        final DialogDisplayer parent = window.getDialogDisplayer();
        OpenPageAction action = new OpenPageAction(Localizer.translate("Help")) {
            @Override
            protected void perform() {
                // When no browser can be opened the address is shown in an error dialog, so the
                // page can still be reached by hand.
                if (!BrowserOpener.open(PAGE_URL)) {
                    MessageDialogs.error(getName(), "Could not open your browser.", "Please open the following URL yourself in the browser: " + PAGE_URL, false, parent);
                }
            }
        };
        // One action is made per call, and the supplier returned always yields that action.
        return () -> action;
    }

    @Override
    @NotNull
    public Layouts getLayouts() {
        // The same store that getWindowStateSource hands out.
        return () -> windowStates;
    }

    /** Ready once the program's main window is up. */
    @Override
    public boolean isReady() {
        return Environment.getMainFrame() != null;
    }

    /** The options of the project window it was opened from. */
    @Override
    @Nullable
    public ConfigOptionsProvider getState() {
        // The project window itself is the provider; this implementation never returns null
        // despite the annotation.
        return window;
    }

    @Override
    @NotNull
    public ItemRevisionBuilderFactory getBuilderFactory() {
        return builderFactory;
    }

    @Override
    @NotNull
    public ProjectDefaultsFile getProjectDefaults() {
        return factory.getSettingsStore().getProjectDefaults();
    }

    @Override
    @NotNull
    public OptionSet2 getOptions() {
        return factory.getApplication();
    }

    @Override
    @NotNull
    public FileSet getOptionsHolder() {
        return files;
    }

    @Override
    @NotNull
    public CredentialsStore getConfig() {
        return factory.getSshSettings();
    }

    @Override
    @NotNull
    public FilterSettings getFilterSettings() {
        return filterSettings;
    }

    @Override
    @NotNull
    public TransactionStore getSession() {
        // The same store whose watched location ranges getStatusActions counts.
        return factory.getSettingsStore().getTransactions();
    }

    @Override
    @NotNull
    public ViewContext getApplication() {
        return factory.getLicense();
    }

    @Override
    @NotNull
    public LogCache getLogCache() {
        return factory.getSettingsStore().getLogCache();
    }

    /** One launcher, so that the window keeps at most one About dialog open. */
    @Override
    @NotNull
    public synchronized AboutDialogLauncher getInfoSource() {
        // Built on the first call under the object's lock, with the view settings current at that
        // time.
        if (about == null) {
            about = new AboutDialogLauncher(factory.getLicense(), factory.getHookSettings(), factory.getProgressSink(), getViewSettings());
        }
        return about;
    }

    @Override
    @NotNull
    public ProjectLayoutAccessor getFrameSettings() {
        return factory.getFrameSettings();
    }

    @Override
    @NotNull
    public SolverListenerHub getEvents() {
        // Read from the project window's tools anew on each call.
        return window.getProjectTools().getSettingsListeners();
    }
}
