package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The project window as the host of the jobs started in it: its contexts, queue, working copies, toolbar and dialogs. It also stands for the repository its panels choose locations in, and answers the other names its action and project contexts have for these. */
public interface ProjectHost extends ActionContext, ProjectContext2, Repository {

    ActionContext getActionContext();

    ViewContext getViewContext();

    @NotNull
    RunnableQueue getRunnableQueue();

    /** The environment of the open project's working copies; a project must be open. */
    @NotNull
    CommandEnvironment getRoot();

    /** The output that a command resolving the given conflict writes to. */
    @NotNull
    ChangeSink resolve(ResolveRequest conflict);

    /** A source of clients for work on the open project's items. */
    ItemRevision getItemContext();

    WindowFactoryApi getWindowFactory();

    ActionState getActionState();

    /** The root URL of the open working copy that holds the given URL, or null. */
    @Nullable
    SvnUrl findRepositoryRoot(SvnUrl url);

    @NotNull
    TagBranchLayouts getTagBranchLayouts();

    @NotNull
    List getItems();

    Toolbar getToolbar();

    @NotNull
    LogMessageHandler getLogHandler();

    void execute(Command command, ResolveRequest conflict);

    @NotNull
    DialogDisplayer getDialogDisplayer();

    /**
     * The action and project contexts call the dialog service by another name; it is always the
     * dialog displayer.
     */
    @Override
    default DialogDisplayer getTree() {
        return getDialogDisplayer();
    }

    /** The working copies of the open project, empty while none is open. */
    @NotNull
    List getWorkingCopies();

    @NotNull
    WorkingCopyChangeTracker getStatus();

    @NotNull
    ProjectHost getProperties();

    @Nullable
    LockInfo getLock();

    @NotNull
    ConnectionErrorListener getSession();

    /** Where the window's commands report progress. */
    ProgressScope getProgress();

    boolean isDisposed();

    ParentFrame getParentFrame();

    /**
     * The view context answers for the preferences.
     */
    @Override
    default ViewContext getPrefs() {
        return getViewContext();
    }

    /**
     * The action state answers for the selection.
     */
    @Override
    default ActionState getSelection() {
        return getActionState();
    }

    @Override
    default Repository getRepository() {
        // The host is its own repository, so panels choosing locations talk to the window
        // directly.
        return this;
    }

    @Override
    @Nullable
    default LogMessageHandler getHandler() {
        return getLogHandler();
    }

    /** A new follower of one command the window runs, told of its notifications and its end; null when nothing follows the window's commands. */
    @Nullable
    default DefaultContextCallback createCommandCallback() {
        // Callers must handle null. By default no command is followed, so implementations that
        // want notifications override this.
        return null;
    }

    /** Runs the command on the window's queue as an operation of its own. */
    @Override
    default void submit(Command command, Operation operation) {
        // Queueing is left to ProjectContextHandler, which gets this host as the context.
        ProjectContextHandler.submit(this, command, operation);
    }

    @Override
    default ActionContext getActionSettings() {
        return getActionContext();
    }

    @Override
    default WindowFactoryApi getTreeModel() {
        return getWindowFactory();
    }

    @Override
    default ParentFrame getRootNode() {
        return getParentFrame();
    }
}
