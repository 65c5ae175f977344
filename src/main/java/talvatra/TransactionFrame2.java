/*
 * Fills the action registry of the transactions window and builds its toolbar and menu from it.
 * The public constructor pulls the frame keys, open-page action and layout provider out of
 * FrameServices and chains to the private one. That one registers layout, window, revision, cache,
 * view, settings, status and help actions under their keys, keeping a few in fields for the
 * getters. Some registrations depend on the platform not being macOS, on full-screen support or on
 * a valid license. Caller-supplied custom actions are added at the end. createPanel and
 * createMenuHandler then refer to actions only by key through getActionRegistry.
 */
package talvatra;

import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class TransactionFrame2 extends AbstractFrameActions {
    private final SettingsModel settingsModel;
    private final TransactionsViewAction viewModel;
    private final TransactionFrameKeys keys;
    private final Action transactionsListAction;
    private final ConfigureAction configureAction;
    /**
     * Static, so every instance registers under the same frame type.
     */
    private static final FrameType frameType = new FrameType();

    public TransactionFrame2(Frame parentFrame, FrameModel frameModel, @NotNull DetailsPanel context, MessageTextPanelFactory messageContext, DialogDisplayer parent, SettingsManager settingsManager, Map customActions, RefreshCoordinator configStore, AbstractProgressMonitor progressMonitor, ProgressSink progressSink, FilterManager filterManager, RepositoryContext2 logProvider, FrameServices viewActions, ViewContext2 layoutProvider, WorkingCopyHolder workingCopyHolder) {
        // The three trailing arguments are derived from viewActions here, so callers need not
        // supply them.
        this(parentFrame, frameModel, context, messageContext, parent, settingsManager, customActions, configStore, progressMonitor, progressSink, filterManager, logProvider, viewActions, layoutProvider, workingCopyHolder, viewActions.getFrameConfigs().getTransactionFrameKeys(), viewActions.getPageActions().getOpenPageAction(), viewActions.getLayouts().getProvider());
    }

    private TransactionFrame2(Frame parentFrame, FrameModel frameModel, @NotNull DetailsPanel context, MessageTextPanelFactory messageContext, DialogDisplayer parent, SettingsManager settingsManager, Map customActions, RefreshCoordinator configStore, AbstractProgressMonitor progressMonitor, ProgressSink progressSink, FilterManager filterManager, RepositoryContext2 logProvider, FrameServices viewActions, ViewContext2 layoutProvider, WorkingCopyHolder workingCopyHolder, TransactionFrameKeys frameKeys, OpenPageAction openPageAction, LayoutProvider layoutProvider2) {
        // The registry is keyed by the frame id and type given to the superclass; the actions
        // below are added to it.
        super(frameKeys.getId(), frameType, openPageAction);
        // The parent window's display is shared by the copy-paths action and the four entry
        // actions.
        Display display = parentFrame.getWindow().getDisplay();
        this.keys = frameKeys;
        // Save and reset both work on the layout provider passed in last (layoutProvider2), keyed
        // by the frame keys' layout id and default layout.
        this.addAction(SaveLayoutAction.KEY, SaveLayoutAction.create(this.getLayoutHost(), frameKeys.getLayoutId(), frameKeys.getId(), frameType, layoutProvider2, parent));
        this.addAction(ResetLayoutAction.KEY, new ResetLayoutAction(this.getFrameHost(), frameKeys.getDefaultLayout(), layoutProvider2, parent));
        this.settingsModel = new SettingsModel(context, settingsManager, configStore);
        // One DailySummary over the transaction cache is shared by the view action and the log
        // cache action.
        DailySummary dailySummary = new DailySummary(viewActions.getTransactionCache());
        this.viewModel = TransactionsViewAction.create(context, viewActions.getTransactionCache(), dailySummary);
        // The ViewContext2 argument becomes the page's name validator, and layoutProvider2 becomes
        // the page's layout context. The session's range list is passed in directly, so the page
        // works on that list.
        this.configureAction = new ConfigureAction(frameModel, layoutProvider, viewActions.getTransactionSettings(), viewActions.getSession().getLocations().getRanges(), layoutProvider2, parent);
        this.transactionsListAction = TransactionsListAction.create(context, ListMode.DEFAULT, logProvider, logProvider, filterManager, parent);
        // Built here but registered later under CUSTOM_ACTIONS.
        CustomActionsAction customActionsPage = new CustomActionsAction(frameModel, viewActions.getTransactionSettings(), parent, new CheckBoxFactory(viewActions.getApplication()));
        // The window-state action is registered only off macOS.
        if (!Platform.isMac()) {
            this.addAction(SharedActionKeys.WINDOW_STATE, new WindowStateAction(viewActions.getWindowStateSource().getStore()));
        }
        this.addAction(WindowActionKeys.CLOSE, parentFrame.getCloseAction());
        // Full screen is registered only where WindowActionKeys reports support for it.
        if (WindowActionKeys.FULL_SCREEN_SUPPORTED) {
            this.addAction(WindowActionKeys.FULL_SCREEN, parentFrame.getFullScreenAction());
        }
        this.addAction(WindowActionKeys.MINIMIZE, parentFrame.getMinimizeAction());
        this.addAction(WindowActionKeys.ZOOM, parentFrame.getZoomAction());
        this.addSharedAction(TransactionFrameKeys.OPEN_REVISION, OpenRevisionCommand.create(context, filterManager, parent));
        this.addAction(TransactionFrameKeys.CONFIGURE, this.configureAction);
        this.addSharedAction(TransactionFrameKeys.COPY_PATHS, CopyPathsAction.create(context, display));
        this.addSharedAction(TransactionFrameKeys.ENTRY_ACTION_FIRST, EntryFilterAction.create(RevisionActionFactory.createFirstAction(display), context));
        this.addSharedAction(TransactionFrameKeys.ENTRY_ACTION_SECOND, EntryFilterAction.create(RevisionActionFactory.createSecondAction(display), context));
        this.addSharedAction(TransactionFrameKeys.ENTRY_ACTION_FIFTH, EntryFilterAction.create(RevisionActionFactory.createFifthAction(display), context));
        this.addSharedAction(TransactionFrameKeys.ENTRY_ACTION_SIXTH, EntryFilterAction.create(RevisionActionFactory.createSixthAction(display), context));
        // The toolbar's first item is this progress monitor action.
        this.addAction(TransactionFrameKeys.PROGRESS, progressMonitor.getAction());
        this.addSharedAction(TransactionFrameKeys.REPLACE, ReplaceAction.create(true, context, filterManager, parent));
        this.addSharedAction(TransactionFrameKeys.LOG_CACHE, LogCacheAction.create(context, viewActions.getTransactionCache(), dailySummary));
        // The obfuscated copy of a log cache works on the selection and with the clients of the project window the window was opened from.
        ProjectWindow projectWindow = (ProjectWindow) viewActions.getState();
        // projectWindow comes from casting viewActions.getState(), which throws ClassCastException
        // if that state is not a ProjectWindow.
        this.addAction(MainActions.obfuscateLogCacheAction, new ObfuscateLogCacheAction(projectWindow.getActionState(), viewActions.getLogCache(), projectWindow));
        // Kept in viewModel; both getViewModel and getDetailsView return this same object.
        this.addSharedAction(TransactionFrameKeys.VIEW, this.viewModel);
        this.addAction(TransactionFrameKeys.SETTINGS, this.settingsModel);
        this.addSharedAction(TransactionFrameKeys.MERGE, MergeRevisionAction.create(true, context, filterManager, parent));
        this.addSharedAction(TransactionFrameKeys.EXPORT_REVISION, ExportRevisionCommand.create(context, filterManager, parent));
        this.addSharedAction(TransactionFrameKeys.TRANSACTION_FRAME, TransactionFrame.create(context, frameModel, messageContext, viewActions.getLogCache(), filterManager, parent));
        this.addAction(TransactionFrameKeys.TRANSACTIONS_LIST, this.transactionsListAction);
        this.addSharedAction(TransactionFrameKeys.MOVE, MoveAction.create(context, filterManager, parent));
        this.addAction(TransactionFrameKeys.CUSTOM_ACTIONS, customActionsPage);
        // Primary and secondary status actions come from the same StatusActions object.
        StatusActions statusTexts = viewActions.getStatusActions();
        this.addAction(SharedActionKeys.PRIMARY_STATUS, statusTexts.getPrimaryAction());
        this.addAction(SharedActionKeys.SECONDARY_STATUS, statusTexts.getSecondaryAction());
        // Frame options, like the info action below, are registered only off macOS.
        if (!Platform.isMac()) {
            this.addAction(TransactionFrameKeys.FRAME_OPTIONS, new FrameOptionsAction(viewActions, parent));
        }
        this.addAction(TransactionFrameKeys.WORKING_COPY, new WorkingCopyAction(viewActions.getRepositories(), workingCopyHolder, progressSink, parent, null));
        SessionData sessionData = viewActions.getSessionData();
        ViewSettings viewSettings = viewActions.getViewSettings();
        // Read here for the license check before LICENSED_PANEL.
        License license = sessionData.getLicense();
        if (!Platform.isMac()) {
            this.addAction(TransactionFrameKeys.INFO, new AboutAction(viewActions.getInfoSource(), parent));
        }
        // Each window key gets its own instance from a separate createWindowAction call.
        this.addAction(TransactionFrameKeys.WINDOW_ACTION, viewActions.createWindowAction(parent));
        this.addAction(TransactionFrameKeys.WINDOW_ACTION_ALTERNATE, viewActions.createWindowAction(parent));
        this.addAction(TransactionFrameKeys.MANUAL, new ManualOpener(parent));
        this.addAction(TransactionFrameKeys.PANEL, new PanelFactory(viewSettings, parent));
        // The licensed panel is registered only while the session license is valid.
        if (license.isValid()) {
            this.addAction(TransactionFrameKeys.LICENSED_PANEL, new LicensedPanelAction(sessionData, parent, viewSettings));
        }
        // The unchecked casts throw ClassCastException if a key isn't an ActionKey or a value
        // isn't an Action.
        for (ActionKey key : (Set<ActionKey>) customActions.keySet()) {
            this.addAction(key, (Action) customActions.get(key));
        }

    }

    public SettingsModel getSettingsModel() {
        return this.settingsModel;
    }

    public ConfigureAction getConfigureAction() {
        return this.configureAction;
    }

    /**
     * Returns the same object as getDetailsView.
     */
    public TransactionsViewAction getViewModel() {
        return this.viewModel;
    }

    /** The window's details view, the View entry, which is told when the window closes. */
    public TransactionsViewAction getDetailsView() {
        return this.viewModel;
    }

    public Action getTransactionsListAction() {
        return this.transactionsListAction;
    }

    /**
     * The frame keys apply their layout to this frame's registry within the given parent frame.
     */
    public void updateLayout(Frame parent) {
        this.keys.applyLayout(this.getActionRegistry(), parent);
    }

    public Control createPanel(Shell parent) {
        // Toolbar groups: progress and settings; the log cache; then the transactions list, open,
        // replace and merge.
        ToolBarModel menu = new ToolBarModel();
        menu.addAction(TransactionFrameKeys.PROGRESS);
        menu.addAction(TransactionFrameKeys.SETTINGS);
        menu.addSeparator(false);
        menu.addAction(TransactionFrameKeys.LOG_CACHE);
        menu.addSeparator(false);
        menu.addAction(TransactionFrameKeys.TRANSACTIONS_LIST);
        menu.addAction(TransactionFrameKeys.OPEN_REVISION);
        menu.addAction(TransactionFrameKeys.REPLACE);
        menu.addAction(TransactionFrameKeys.MERGE);
        return ToolBarFactory.create(menu, this.getActionRegistry(), parent);
    }

    public MenuProvider createMenuHandler() {
        // The menu shares this frame's registry, so its keys resolve to the actions registered
        // above.
        return new TransactionFrameMenu(this, this.getActionRegistry());
    }
}
