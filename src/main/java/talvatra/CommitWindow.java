/*
 * open scans the targets on a background task and groups their changes into view states by working
 * copy root. Back on the UI thread it builds the window and runs prepare, which fills blank
 * messages and creates the CommitRequest. createContent turns each controller handler into a tab
 * page or an option control below the pages. OK walks the handlers as a callback chain, then runs
 * one hook per passing group; once every hook exits with 0, one commitGroup task per group goes to
 * the project window. Only prepare sets request, so it must succeed first.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Info;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The project window's commit window: the commit controller's parts (files panel, properties page, message options) for the selection's changes; OK runs their checks and the commit handlers, then the pre-commit hook, then commits each group with its message. */
final class CommitWindow extends BaseDialog {
    private static final Logger log = LoggerFactory.getLogger("talvatra.commit");

    private final ProjectWindow window;
    private final CommandEnvironment environment;
    private final CommitOptions options;
    private final CommitSettings history;
    /**
     * The window's own client context: it is opened in the constructor, handed to the changelist
     * finder, and released in dispose.
     */
    private final ClientContext client;
    /** The ViewState of each working copy committed from. */
    private final Set states;
    /**
     * True when open was given exactly one target, even if that target holds many changes; the
     * request carries it on.
     */
    private final boolean single;
    /**
     * Null until prepare succeeds; createContent, showRequest, the OK chain and resetRequest all
     * read it.
     */
    private CommitRequest request;
    private final CommitSession session;
    private final CommitController controller;
    /** The CommitPanelPart handlers, each on a page of its own. */
    private final List parts = new ArrayList();
    /** The MessageStrategy handlers, below the pages. */
    private final List strategies = new ArrayList();
    /**
     * Set only when every group's hook has passed and the commits were submitted; the parts learn
     * it in finish.
     */
    private boolean committed;
    /**
     * Set by dispose. It makes dispose's cleanup run once and stops pending hook results from
     * submitting commits after the window is gone.
     */
    private boolean finished;

    /**
     * Looks in the background for the changes of the targets (WorkingPath), one view state per
     * working copy, then opens the commit window on them; a warning tells when there are none.
     */
    static void open(@NotNull ProjectWindow window, @NotNull CommandEnvironment environment, @NotNull List targets, @NotNull ProjectTools tools,
                     @NotNull CommitSettings history) {
        // Read on the calling thread. The background task makes its own client context from it and
        // disposes of it whether the scan succeeds or fails.
        final ItemRevision revisions = window.getItemContext();
        window.getProgressSink().submit(() -> {
            final Set states = new LinkedHashSet();
            String error = null;
            ClientContext client = revisions.createContext();
            try {
                states.addAll(scan(environment, targets, client));
            } catch (SubversionException | RuntimeException e) {
                log.error("Failed to look for the changes to commit", e);
                // On failure the states may be partly filled, but the error branch below never
                // uses them.
                error = SvnErrorFactory.create(e).getMessage();
            } finally {
                client.dispose();
            }
            final String failure = error;
            // Dialogs and the window have to be created on the UI thread, so the outcome is handed
            // there.
            Environment.runOnEdt(() -> {
                if (failure != null) {
                    MessageDialogs.showError(Messages.commitErrorTitle(), failure, null, false, window.getDialogDisplayer());
                } else if (states.isEmpty()) {
                    MessageDialogs.showWarning(Messages.noFilesTitle(), Messages.noFilesMessage(), null, false, window.getDialogDisplayer());
                } else {
                    CommitWindow commitWindow = new CommitWindow(window, environment, states, targets.size() == 1, tools, history);
                    if (commitWindow.prepare()) {
                        commitWindow.execute(CommandContext.DUMMY);
                    } else {
                        commitWindow.dismiss();
                    }
                }
            });
        });
    }

    private CommitWindow(ProjectWindow window, CommandEnvironment environment, Set states, boolean single, ProjectTools tools, CommitSettings history) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, Messages.getTitle(), Messages.getDescription(), window.getDialogDisplayer());
        this.window = window;
        this.environment = environment;
        this.options = tools.getCommitOptions();
        this.history = history;
        // A separate context from the one the scan used, which was already disposed by this point.
        this.client = window.getItemContext().createContext();
        this.states = states;
        this.single = single;

        // Every item's file and every working copy's URL are gathered; the changelist finder gets
        // the files and the tag/branch layout gets the URLs.
        List files = new ArrayList();
        List urls = new ArrayList();
        for (Iterator iterator = states.iterator(); iterator.hasNext(); ) {
            ViewState state = (ViewState) iterator.next();
            urls.add(state.getFilter().getUrl());
            for (Iterator items = state.getItems().iterator(); items.hasNext(); ) {
                files.add(((CommittableItem) items.next()).getPath().getFile());
            }
        }
        ResolverChain suggestions = new ResolverChain();
        suggestions.addResolver(MessageSuggestions.create(window.projectFactory.getLicense()));
        org.eclipse.swt.graphics.FontData textFont = tools.getDiffSettings().getTextSettings();
        ClientEnvironment clientEnvironment = new CommitClientEnvironment(new FontFactory(textFont.getName(), textFont.getHeight(), textFont.getStyle()), states);
        this.session = new CommitSession(window.getProject().getSettings(), options, new ProjectMoveContext(window), clientEnvironment, tools.getStatusService(),
                new ChangelistFinder(files, client), new TransactionManager() {
                }, tools.getUiSettings(), tools.getCompareTools(), tools.getExecutor(), tools.getRepositoryService(), tools.getSettings(),
                tools.getCommitService(), new ScopeProgressMonitor(), suggestions, window.getViewContext(), tools.getLogService(),
                window.projectFactory.getHookSettings(), tools, new TagBranchProjectLayout(window.getTagBranchLayouts(), urls), history);

        // The bug tracker handler asks the JIRA servers anonymously and shows its dialog with the transactions' display settings.
        final SettingsStore2 settingsStore = window.projectFactory.getSettingsStore();
        // The supplier reads the settings store on each call, so it sees later changes to the
        // display settings.
        List handlerFactories = Collections.singletonList(new JiraCommitHandlerFactory(new JiraSettings(null, null),
                () -> settingsStore.getTransactions().getDisplaySettings()));
        // The add-unversioned and remove-missing options are read once, here; resetRequest is the
        // task the context runs to reset.
        CommitContext commitContext = new CommitContext(handlerFactories, options.isAddUnversionedFiles(), options.isRemoveMissingFiles(), this::resetRequest);
        RepositoryContext3 repositoryContext = window.projectFactory.createRepositoryContext(window, window, window, tools);
        this.controller = new CommitController(commitContext, tools.getTaskRunner(), repositoryContext, window.getWindowFactory(), true, session,
                getDialogs(), window.getWindowFactory(), window.getOptionSet(), window.getViewContext());
        // Without a project the title stays the plain one given to the base dialog.
        if (window.getProject() != null) {
            setTitle(Messages.getTitle() + " - " + window.getProject().getName());
        }
    }

    /**
     * Starts each working copy's message: with the message template of the working copy where the
     * message source offers one. The request holds the states from then on. False when the commit
     * cannot go on (the controller said why).
     */
    private boolean prepare() {
        // Blank states are recorded before prepareCommit runs, so the loop after it touches only
        // states that had no message when the window opened.
        Set blank = new LinkedHashSet();
        for (Iterator iterator = states.iterator(); iterator.hasNext(); ) {
            ViewState state = (ViewState) iterator.next();
            if (StringUtils.isBlank(state.getLabel())) {
                blank.add(state);
            }
        }
        if (controller.prepareCommit(states) == null) {
            return false;
        }
        MessageSource messages = controller.getMessageSource();
        for (Iterator iterator = blank.iterator(); iterator.hasNext(); ) {
            ViewState state = (ViewState) iterator.next();
            // With a template on offer, the blank label itself is passed; otherwise null is
            // passed, and the message source picks the initial message alone.
            state.setLabel(messages.getInitialMessage(messages.offersTemplate() ? state.getLabel() : null));
        }
        // The request copies each state now, after the messages are filled in, so reset returns to
        // these initial messages.
        request = new CommitRequest(states, single);
        return true;
    }

    @Override
    @NotNull
    protected Control createContent(@NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new GridLayout(1, false));
        TabFolder pages = new TabFolder(panel, SWT.TOP);
        GridData pagesData = new GridData(SWT.FILL, SWT.FILL, true, true);
        pagesData.widthHint = 700;
        // The page area takes all spare space, starting at 700 by 450 pixels; strategy controls
        // follow below it in the same one-column grid.
        pagesData.heightHint = 450;
        pages.setLayoutData(pagesData);
        TabItem shown = null;
        // Handlers keep the controller's order; anything that is not a CommitPanelPart is cast to
        // MessageStrategy, so every handler must be one of those two kinds.
        for (Iterator iterator = controller.getHandlers().iterator(); iterator.hasNext(); ) {
            Object handler = iterator.next();
            if (handler instanceof CommitPanelPart) {
                CommitPanelPart part = (CommitPanelPart) handler;
                TabItem page = new TabItem(pages, SWT.NONE);
                page.setText(part.getTitle());
                page.setToolTipText(part.getDescription());
                page.setControl(part.createControl(pages));
                if (window.getProject() != null) {
                    part.setProject(window.getProject());
                }
                // The page shown first is the first one the commit waits for.
                if (shown == null && part.canHandle(request)) {
                    shown = page;
                }
                parts.add(part);
            } else {
                MessageStrategy strategy = (MessageStrategy) handler;
                strategy.createControl(panel).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
                // Each strategy is bound to the project window's settings and made active before
                // it first sees the request in showRequest.
                strategy.bindSettings(window);
                strategy.setActive(true);
                strategies.add(strategy);
            }
        }
        // The request is shown only after every control exists, so each part and strategy receives
        // it once all are built.
        showRequest();
        if (shown != null) {
            // When no part has to see the request, the folder keeps its default page.
            pages.setSelection(shown);
        }
        return panel;
    }

    /** Shows the request in every part and brings the message options in line with it. */
    private void showRequest() {
        for (Iterator iterator = parts.iterator(); iterator.hasNext(); ) {
            ((CommitPanelPart) iterator.next()).setRequest(request);
        }
        for (Iterator iterator = strategies.iterator(); iterator.hasNext(); ) {
            ((MessageStrategy) iterator.next()).updateState(request);
        }
    }

    /** The reset task of the commit context: back to the items and messages the window was opened with. */
    private void resetRequest() {
        // Besides restoring items and labels, this drops the chosen groups, so a later OK must
        // pass the checks again before commitSelected finds a selection.
        request.reset();
        for (Iterator iterator = strategies.iterator(); iterator.hasNext(); ) {
            ((MessageStrategy) iterator.next()).reset();
        }
        showRequest();
    }

    /** OK passes the request through the controller's handlers in their order; the commit runs once the last has let it go on. */
    @Override
    protected void onOk() {
        runHandlers(controller.getHandlers().iterator(), this::commitSelected);
    }

    /**
     * A callback chain: each handler receives next and the walk moves on only when it is called,
     * so a handler that never calls it stops the commit there. Example: a part that handles the
     * request, then a strategy without changes; the part's execute gets next, and calling it skips
     * the strategy and reaches done.
     */
    private void runHandlers(final Iterator handlers, final Runnable done) {
        if (!handlers.hasNext()) {
            done.run();
            return;
        }
        Object handler = handlers.next();
        Runnable next = () -> runHandlers(handlers, done);
        if (handler instanceof CommitPanelPart) {
            CommitPanelPart part = (CommitPanelPart) handler;
            if (part.canHandle(request)) {
                part.execute(request, next);
            } else {
                next.run();
            }
        } else {
            MessageStrategy strategy = (MessageStrategy) handler;
            if (strategy.hasChanges(request)) {
                strategy.runAfterSelection(request, next);
            } else {
                next.run();
            }
        }
    }

    /** Commits each group that passed the checks with its message once the pre-commit hook let every group go, and closes the window; a refusal keeps it open. */
    private void commitSelected() {
        // The selection is filled by the handlers' checks; with none, or with the window already
        // gone, there is nothing to commit.
        Set selected = request.getSelected();
        if (selected == null || selected.isEmpty() || finished) {
            return;
        }
        // Parts store what the user entered before any hook runs, so it is kept even when a hook
        // refuses.
        for (Iterator iterator = parts.iterator(); iterator.hasNext(); ) {
            ((CommitPanelPart) iterator.next()).save();
        }
        // The properties handler and the keep-locks option are taken once and shared by every
        // group's commit.
        final CommitPropertiesHandler propertiesHandler = controller.createResetListener();
        final boolean keepLocks = session.createOptions().isKeepLocks();
        // The groups whose hook has not let them go yet (-1 once one refused), and the commits that wait for all of them.
        final int[] waiting = {selected.size()};
        final List commits = new ArrayList();
        for (Iterator iterator = selected.iterator(); iterator.hasNext(); ) {
            ViewState group = (ViewState) iterator.next();
            // A missing message commits as empty. Trimming, when on, happens before the history
            // entry, so history holds the message actually committed.
            String message = group.getLabel() != null ? group.getLabel() : "";
            if (options.isTrimWhitespaces()) {
                message = message.trim();
            }
            history.addPreviousLogMessage(message, options.getMaxCommitMessages());
            final List items = new ArrayList();
            final List files = new ArrayList();
            for (Iterator groupItems = group.getItems().iterator(); groupItems.hasNext(); ) {
                CommittableItem item = (CommittableItem) groupItems.next();
                items.add(item);
                files.add(item.getPath().getFile());
            }
            final String logMessage = message;
            // Each group gets its own hook log, so a refusal dialog lists only what that group's
            // hook printed.
            final CommitLog hook = controller.createCommitLog();
            final DialogDisplayer displayer = getDialogs();
            // The hook runs through the log's queue off the UI thread; its exit code comes back to
            // the UI thread, so waiting and commits are only touched there.
            hook.run(logMessage, files, exitCode -> Environment.runOnEdt(() -> {
                if (exitCode.intValue() != 0) {
                    // A refusal commits nothing and keeps the window open with the message, to mend and try again.
                    waiting[0] = -1;
                    MessageDialogs.showError(Messages.commitErrorTitle(), Localizer.localize("The pre-commit hook refused the commit (exit code ") + exitCode + ").",
                            String.join("\n", hook.getLines()), false, displayer);
                    return;
                }
                // A passing group's commit is only queued here; it is submitted as a background
                // task once every group has passed.
                commits.add((Runnable) () -> window.submit((client, context, input, scope, cancel) -> {
                    commitGroup(items, logMessage, keepLocks, propertiesHandler, client, context, scope, cancel);
                    return null;
                }, Operation.of(Messages.getTitle())));
                // Example with three groups: the counter goes 3, 2, 1, 0, and only the last hook
                // to finish submits all three commits.
                if (--waiting[0] == 0 && !finished) {
                    commits.forEach(commit -> ((Runnable) commit).run());
                    committed = true;
                    // The superclass onOk is called, not this class's onOk, so the handler chain
                    // is not run again.
                    super.onOk();
                }
            }));
        }
    }

    /** Adds the unversioned and removes the missing items, then commits the items with the message and the properties the handlers give. */
    private void commitGroup(List items, String message, boolean keepLocks, CommitPropertiesHandler propertiesHandler, ClientContext client,
                             ExecutionContext context, ProgressScope scope, CancelToken cancel) throws SubversionException {
        // A linked set, so a path reached as an item, as an added parent and as an added child is
        // committed once, in first-seen order.
        final Set targets = new LinkedHashSet();
        List added = new ArrayList();
        Set removed = new LinkedHashSet();
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            CommittableItem item = (CommittableItem) iterator.next();
            File file = item.getPath().getFile();
            // Only unversioned items are added and only missing ones removed; every other item is
            // just committed.
            if (item instanceof UnversionedItem) {
                added.add(file);
            } else if (item instanceof MissingItem) {
                removed.add(file.getPath());
            }
            targets.add(item.getPath().getTarget());
        }
        // The raw JavaHL client is opened only when something must be added or removed, and
        // disposed in finally even when add or remove throws.
        if (!added.isEmpty() || !removed.isEmpty()) {
            ISVNClient svn = client.getClient().getClient();
            try {
                for (Iterator iterator = added.iterator(); iterator.hasNext(); ) {
                    // An unversioned directory goes in with all it holds, an item in one with its parents, which the commit then takes too.
                    File file = (File) iterator.next();
                    svn.add(file.getPath(), Depth.infinity, false, false, false, true);
                    // The walk climbs while each parent is scheduled for addition and stops at the
                    // first ancestor that is not.
                    for (File parent = file.getParentFile(); parent != null && info(svn, parent).getSchedule() == Info.ScheduleKind.add; parent = parent.getParentFile()) {
                        targets.add(environment.createTarget(parent, NodeKindType.DIR).getTarget());
                    }
                }
                if (!removed.isEmpty()) {
                    // These are working copy paths with no message or callback, so remove only
                    // schedules their deletion, and the commit below takes it along.
                    svn.remove(removed, true, false, null, null, null);
                }
            } finally {
                svn.dispose();
            }
        }
        // The commit has empty depth, so what an added directory holds becomes a target of its own.
        for (Iterator iterator = added.iterator(); iterator.hasNext(); ) {
            final File directory = (File) iterator.next();
            // Only added directories are walked; each added item below them, except the directory
            // itself, which is already a target, becomes a target.
            if (directory.isDirectory()) {
                WorkingCopyStatus.collectPathStatus(directory, true, ChangeKind4.INFINITY, new StatusHandlerAdapter() {
                    @Override
                    public void onStatus(RemoteStatus2 status) {
                        File file = status.getLocalFile();
                        if (status.getState() == StateType.added && !file.equals(directory)) {
                            targets.add(environment.createTarget(file, file.isDirectory() ? NodeKindType.DIR : NodeKindType.FILE).getTarget());
                        }
                    }
                }, client, StatusOptions.DEFAULT);
            }
        }
        // The handlers fill this map with revision properties; an empty map is passed to the
        // commit as null.
        Map revisionProperties = new HashMap();
        propertiesHandler.apply(revisionProperties, client, session.getProgressMonitor().createProgressMonitor(scope, cancel));
        // With EMPTY depth, exactly the collected targets are committed; the validator supplies
        // the message and keepLocks comes from the session options.
        client.forSink(context.sinkFor(scope, cancel)).commitSet(targets, RecursionMode.EMPTY, keepLocks, false, null,
                revisionProperties.isEmpty() ? null : revisionProperties, new CommitMessageValidator(message), null);
    }

    /** The parts learn whether the commit ran before the window goes; the client of the commit session goes with it. */
    @Override
    protected void dispose() {
        // The finished flag makes this cleanup run once even if dispose is called again, and it
        // also keeps late hook results from committing.
        if (!finished) {
            finished = true;
            for (Iterator iterator = parts.iterator(); iterator.hasNext(); ) {
                ((CommitPanelPart) iterator.next()).finish(committed);
            }
            // Only the window's own context is released; each commit task receives its client from
            // the project window's submit.
            client.dispose();
        }
        super.dispose();
    }

    /** The view states of the targets' changes, one for each working copy they are in. */
    @NotNull
    private static Set scan(@NotNull CommandEnvironment environment, @NotNull List targets, @NotNull ClientContext client) throws SubversionException {
        // Keyed by working copy root, so targets in the same working copy share one group and its
        // status visitor.
        Map groups = new LinkedHashMap();
        final UnicodeNormalizationCheck normalization = new UnicodeNormalizationCheck();
        ISVNClient svn = client.getClient().getClient();
        try {
            for (Iterator iterator = targets.iterator(); iterator.hasNext(); ) {
                WorkingPath target = (WorkingPath) iterator.next();
                // Throws when a target is outside any working copy, which ends the whole scan.
                Info info = info(svn, target.getFile());
                File root = new File(info.getWcroot());
                WorkingCopyChanges group = (WorkingCopyChanges) groups.get(root);
                if (group == null) {
                    Info rootInfo = info(svn, root);
                    RepositoryLocation location = environment.createTarget(root, NodeKindType.DIR).getTarget();
                    // The group records the root's URL, its revision narrowed to int, and the bug
                    // tracker properties found at the root.
                    group = new WorkingCopyChanges(new CommitScope(location, SvnUrl.parse(rootInfo.getUrl())), (int) rootInfo.getRev(),
                            BugtraqProperties.find(client, location), new StatusTreeVisitor(client, environment, true, true, false, false, false,
                            new CaseChangeResolver(Collections.emptySet(), Collections.emptySet()), log::debug));
                    groups.put(root, group);
                }
                // Every target is kept in its group's paths, even one without changes.
                group.paths.add(target.getTarget());
                final StatusTreeVisitor changes = group.changes;
                // Ignored items are no changes; an unversioned directory is listed, not what it holds.
                WorkingCopyStatus.collectPathStatus(target.getFile(), false, ChangeKind4.INFINITY, new StatusHandlerAdapter() {
                    @Override
                    public void onStatus(RemoteStatus2 status) {
                        if (!status.isIgnoredFlag()) {
                            changes.onStatus(status);
                        }
                        // Normalization is checked for every status, ignored ones included, so a
                        // clash between ignored paths also stops the scan.
                        normalization.check(status);
                    }

                    @Override
                    public void onStatusDir(LocalStatus status) {
                        if (!status.isIgnoredFlag()) {
                            changes.onStatusDir(status);
                        }
                    }
                }, client, StatusOptions.DEFAULT);
            }
        } finally {
            svn.dispose();
        }
        // A clash is checked after the client is disposed and fails the whole scan, so no window
        // opens.
        Set clashes = normalization.findConflicts();
        if (!clashes.isEmpty()) {
            throw new WrappedSubversionException("These paths differ only in their Unicode normalization and would clash on some systems: " + clashes);
        }
        Set states = new LinkedHashSet();
        for (Iterator iterator = groups.values().iterator(); iterator.hasNext(); ) {
            WorkingCopyChanges group = (WorkingCopyChanges) iterator.next();
            Set included = new LinkedHashSet();
            ItemCollection items = new ItemCollection();
            for (Iterator found = group.changes.getItems().iterator(); found.hasNext(); ) {
                CommittableItem item = (CommittableItem) found.next();
                // A path below two of the targets is listed once.
                if (included.add(item.getPath().getLocation())) {
                    items.add(item);
                }
            }
            // A working copy without changes gets no view state; if every target is unchanged, the
            // set comes back empty and open shows the warning.
            if (!items.isEmpty()) {
                states.add(new ViewState(group.paths, included, group.origin, group.scope, items, null, Collections.emptySet(), group.revision));
            }
        }
        return states;
    }

    @NotNull
    private static Info info(@NotNull ISVNClient svn, @NotNull File file) throws SubversionException {
        final Info[] found = new Info[1];
        // Depth.empty asks about the path alone; the callback keeps the info it reports.
        svn.info(file.getPath(), null, null, Depth.empty, false, false, false, null, info -> found[0] = info);
        // No info reported means the path is not in a working copy, and that is the exception's
        // message.
        if (found[0] == null) {
            throw new ConflictException(file + " is not in a working copy.");
        }
        return found[0];
    }

    /** The changes found in one working copy. */
    private static final class WorkingCopyChanges {
        final CommitScope scope;
        final int revision;
        @Nullable
        final BugtraqProperties origin;
        final Set paths = new LinkedHashSet();
        /**
         * The status visitor that collects this working copy's committable items across every
         * target scanned in it.
         */
        final StatusTreeVisitor changes;

        WorkingCopyChanges(CommitScope scope, int revision, @Nullable BugtraqProperties origin, StatusTreeVisitor changes) {
            this.scope = scope;
            this.revision = revision;
            this.origin = origin;
            this.changes = changes;
        }
    }
}
