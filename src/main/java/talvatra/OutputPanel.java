/*
 * The output window lists running commands in a tree above a status bar holding a close button,
 * status text and a progress panel. submit moves each command onto the UI thread and hands a
 * CommandRunner to the event queue. register and unregister keep a running count and the map of
 * cancel handles, switching the processing indicator at the first start and the last end. When the
 * last command ends with processed still true, ProcessingIndicatorListener starts the countdown.
 * AutoCloseTimer, SelectionWatcher2 and onIdle share autoClose, countdown and closeButton to end
 * it.
 */
package talvatra;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.subversion.javahl.SubversionException;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OutputPanel extends BaseFrame implements JobQueue, OperationHost, SelectionHost, ChangeNotifier, FileRange {
    static final Logger LOG = LoggerFactory.getLogger("talvatra.server");
    /**
     * Dialog context bound to this panel. Runners, the toolbar and the result source all use it
     * for errors and follow-up actions.
     */
    final DialogDisplayer operationContext = Environment.getCurrent().create(this);
    private final OutputActions actions;
    final OutputStatusBar statusBar = new OutputStatusBar();
    final WorkingCopy workingCopy;
    private final AcceleratorPreferences settings;
    private final LogContext commandHandler;
    private final WindowFactoryApi selection;
    /**
     * Bound in the constructor to this panel and its shell. Its ticks drive the countdown fields
     * below.
     */
    final CountdownTimer autoCloseTimer;
    private final WindowActions icons;
    private final ProjectCommandContext context;
    private final ProgressSink eventQueue;
    final LogEnvironment workspace;
    private final Preferences preferences;
    private final LogMessageProvider historyCache;
    private final OutputPanelFactory panelFactory;
    private final ViewSettings viewSettings;
    final WidgetParent parentWidget;
    /**
     * Maps each running command's ChangeSink to its OperationHandle. The toolbar's stop action
     * holds this same map, so every access synchronizes on it.
     */
    final Map runningCommands = new HashMap();
    private final WorkingCopyHolder resultSupplier;
    private ProcessingIndicator processingIndicator;
    TreeViewer outputArea;
    private OutputRoot outputModel;
    private OutputController outputController;
    Button closeButton;
    private TransferPanel outputText;
    private OutputToolbar toolbar;
    /**
     * Counts every registered operation, including those registered with a null sink, so it can
     * exceed the map's size.
     */
    private int runningCount;
    /**
     * Cleared by onIdle. While false, AutoCloseTimer's ticks only call onIdle again.
     */
    boolean autoClose = true;
    /**
     * Set by the first registration of a batch and cleared by any failed command. The countdown
     * starts only while it is true.
     */
    boolean processed;
    /**
     * Ticks left before auto-close. ProcessingIndicatorListener resets it to 6 each time the
     * countdown starts.
     */
    int countdown = 6;

    /**
     * Builds a command's run context. When project settings are present, they fill the Subversion
     * config options using the context's settings flag. The options are then paired with a client
     * context made for the given dialogs.
     */
    @NotNull
    public static PanelResult createResult(ProjectSettingsStore projectSettings, @Nullable OutputTextHolder outputTextHolder, ProjectCommandContext context, DialogDisplayer dialogs) {
        SvnConfigOptions options = SvnConfigOptions.create();
        if (projectSettings != null)
            projectSettings.fillWorkingCopySettings(options, context.getSettings().getFlag());

        PanelResult result = PanelResult.create(options, context.createContext(null, dialogs));
        if (result == null)
            throw new IllegalStateException(String.format("@NotNull method must not return null"));

        return result;
    }

    /**
     * selection and context must not be null, or IllegalArgumentException names argument 4 or 5.
     * The remaining arguments are stored as given. resultSupplier lets the log context ask this
     * panel for a fresh run context through createResultFor each time.
     */
    public OutputPanel(LogEnvironment workspace, ProgressSink eventQueue, Preferences preferences, LogMessageProvider historyCache, @NotNull WindowFactoryApi selection, @NotNull ProjectCommandContext context, OutputPanelFactory panelFactory, MessageTextPanelFactory msgFactory, ViewSettings viewSettings, OptionSet2 optionSet, @Nullable WidgetParent parentWidget) {
        super(optionSet, "output");
        if (selection == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        if (context == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));

        this.workspace = workspace;
        this.preferences = preferences;
        this.historyCache = historyCache;
        this.panelFactory = panelFactory;
        this.viewSettings = viewSettings;
        this.parentWidget = parentWidget;
        FileSet workingFiles = context.getFiles();
        workingCopy = context.getWorkingCopy();
        this.selection = selection;
        this.context = context;
        this.eventQueue = eventQueue;
        actions = new OutputActions();
        settings = workspace.getSettings();
        icons = context.getIcons();
        resultSupplier = new OutputPanelResultSource(this, context);
        commandHandler = LogContext.createForSelection(preferences, workingFiles, this, workspace, new RepositoryContext3(preferences, resultSupplier, historyCache, context.getRepositoryProvider(), context.getRevisionProvider(), context.getViewProvider(), context.getCacheProvider(), context.getPreferences(), eventQueue), selection, eventQueue, this, msgFactory, context, context.getRepositoryContext().getOptions(), context.getRepositoryContext().getAuthenticator());
        autoCloseTimer = new AutoCloseTimer(this, 1000, true, getWidget());
    }

    /**
     * Lays out the tree above the status bar in a two-row grid. The close button, progress panel
     * and processing indicator exist only after this runs. register, unregister, onIdle and
     * createActions all depend on them.
     */
    @NotNull
    protected Composite createContents(@NotNull Composite composite) {
        if (composite == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));

        Composite composite1 = SwtUtil.wrap(composite);
        outputArea = TreeViewer.create(composite1, false, new Point(200, 100), new OutputTreeModel());
        outputArea.setHeaderVisible(false);
        outputModel = new OutputRoot(outputArea);
        // startOperation passes this same model and viewer to every new change sink.
        outputArea.setInput(outputModel);
        Control statusBarControl = statusBar.createControl(composite1);
        closeButton = statusBar.getCloseButton();
        outputText = statusBar.getProgressBar();
        outputController = new OutputController(outputArea, workspace, resultSupplier, this, preferences, this, null, context.getSettings());
        processingIndicator = outputController.getProcessingIndicator();
        // Selecting any row ends the auto-close countdown.
        outputArea.addSelectionListener(new SelectionWatcher2(this));
        GridBuilder builder = GridBuilder.create(composite1);
        builder.noMargins();
        builder.fillWidth();
        builder.fillHeight();
        builder.add(outputArea.getControl(), 0, 0);
        builder.add(statusBarControl, 1, 0);
        if (composite1 == null)
            throw new IllegalStateException(String.format("@NotNull method must not return null"));

        return composite1;
    }

    /**
     * Needs outputController and outputArea from createContents. The toolbar receives
     * runningCommands itself, so its stop action sees commands as they register.
     */
    @Override
    protected void createActions(Shell shell) {
        toolbar = new OutputToolbar(outputController, this, actions, null, icons, commandHandler, selection, getOptionSet(), runningCommands, eventQueue, operationContext, viewSettings);
        toolbar.setupActions();
        outputArea.setMenuBuilder(toolbar.createToolBarBuilder());
    }

    @Override
    protected void createMenuBar(@NotNull Shell shell) {
        if (shell == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));

        toolbar.applyActions(this);
    }

    @Override
    protected Control createToolBarControl(@NotNull Shell shell) {
        if (shell == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        else
            return toolbar.createControl(shell);
    }

    /**
     * Each command gets a fresh run context made from the project settings and this panel's
     * dialogs.
     */
    @Override
    public void submit(Command command, Operation operation) {
        submit(command, operation, createResultFor(context.getProjectSettings(), operationContext));
    }

    @Override
    @Nullable
    public OutputHandler getOutputHandler() {
        return null;
    }

    /**
     * OperationRunner runs the task on the event queue and counts it as running, but gives the
     * stop action no handle for it.
     */
    @Override
    public void enqueue(@NotNull CommitTask task) {
        if (task == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        eventQueue.execute(new OperationRunner(this, task));
    }

    @Override
    public ExecutionContext createRunContext() {
        return createResult(context.getProjectSettings(), getOutputText(), context, operationContext);
    }

    /**
     * Clears the factory's cached panel so the next request builds a new window. It saves the
     * close button's selection as the auto-close setting before the base class closes.
     */
    @Override
    protected void onCancel() {
        panelFactory.reset();
        toolbar.disposeActions();
        context.getOutputSettings().setAutoClose(closeButton.getSelection());
        super.onCancel();
    }

    @Override
    protected Point getPreferredSize() {
        return getDefaultSize();
    }

    /**
     * The close button's selection is the auto-close choice. AutoCloseTimer reads it at zero and
     * onCancel saves it.
     */
    public void setAutoClose(boolean flag) {
        closeButton.setSelection(flag);
    }

    /** The repository the window's commands work on. */
    @Override
    @NotNull
    public Repository getRepository() {
        return preferences;
    }

    public OutputTextHolder getOutputText() {
        return outputText;
    }

    public void submit(Command command, Operation operation, RunContext result) {
        // Commands are queued from the UI thread only.
        if (!Environment.isEdt()) {
            // Off the UI thread, the same call is replayed on it and this call returns at once.
            // The command is queued from there rather than from here.
            Environment.run(() -> {
                submit(command, operation, result);
            });
            return;
        }
        DefaultCommandEnvironment environment = new DefaultCommandEnvironment();
        // Each command gets its own runner and environment. refresh runs right after queuing, when
        // the command may not have started.
        eventQueue.execute(new CommandRunner(this, operation, result, environment, command));
        outputController.refresh();
    }

    @NotNull
    public RunContext createResultFor(ProjectSettingsStore projectSettings, DialogDisplayer dialogs) {
        PanelResult result = createResult(projectSettings, outputText, context, dialogs);
        if (result == null)
            throw new IllegalStateException(String.format("@NotNull method must not return null"));

        return result;
    }

    /**
     * Each change sink gets a ProcessingIndicatorListener, which decides on auto-close when
     * processing stops.
     */
    public ChangeSink startOperation(Operation operation) {
        return OutputHandleFactory.create(outputModel, outputArea, operation, new ProcessingIndicatorListener(this));
    }

    /** The panel's shell, built on first use so the auto-close timer can be bound to it from the constructor. */
    @NotNull
    public Shell getWidget() {
        return buildShell();
    }

    public DialogDisplayer getOperationContext() {
        return operationContext;
    }

    /**
     * Ends the countdown: it stops the timer and, if the close button still exists, disables it
     * and restores its plain label. Clearing autoClose makes later ticks come straight back here.
     * Called by AutoCloseTimer at zero or when auto-close is off, and by SelectionWatcher2 on a
     * row selection.
     */
    final void onIdle() {
        autoCloseTimer.stop();
        if (!closeButton.isDisposed()) {
            closeButton.setEnabled(false);
            closeButton.setText(CloseMessages.getCloseLabel());
        }
        autoClose = false;
    }

    /**
     * Locks both the panel and the map, so the count, processed and the map change together. The
     * first registration of a batch turns the processing indicator on and sets processed. A null
     * sink is counted but never mapped.
     */
    synchronized void register(@Nullable ChangeSink sink, OperationHandle handle) {
        synchronized (runningCommands) {
            if (runningCount == 0) {
                processingIndicator.setProcessing(true);
                processed = true;
            }
            if (sink != null)
                runningCommands.put(sink, handle);
            runningCount++;
        }
    }

    /**
     * A non-null sink must be in the map, checked by Preconditions. Only when the count reaches
     * zero does it turn processing off, reset progress, clear the status text and re-enable the
     * close action. Example: with two commands running, the first to finish leaves the count at 1
     * and returns early.
     */
    synchronized void unregister(@Nullable ChangeSink sink) {
        synchronized (runningCommands) {
            if (sink != null)
                Preconditions.check(runningCommands.remove(sink) != null);
            runningCount--;
            if (runningCount > 0)
                return;
        }
        processingIndicator.setProcessing(false);
        outputText.reset();
        statusBar.setText("");
        toolbar.getModel().setEnabled(true);
    }

    /**
     * Handlers run in list order. The first SubversionException skips the rest and propagates to
     * the caller.
     */
    static void runCompletionHandlers(List list, SessionState state, ClientContext client, CompletionScope scope) throws SubversionException {
        for (CompletionHandler handler : (List<CompletionHandler>) list) {
            handler.handle(state, client, scope);
        }
    }

    @Override
    @NotNull
    protected Control createControl(@NotNull Composite composite) {
        if (composite == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));

        Composite composite1 = createContents(composite);
        if (composite1 == null)
            throw new IllegalStateException(String.format("@NotNull method must not return null"));

        return composite1;
    }
}
