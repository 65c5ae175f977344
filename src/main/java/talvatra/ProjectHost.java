package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The project window as the host of the jobs started in it: its contexts, queue, working copies, toolbar and dialogs. */
public interface ProjectHost {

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

    ItemContext getItemContext();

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

    /** The working copies of the open project, empty while none is open. */
    @NotNull
    List getWorkingCopies();

    @NotNull
    ChangeTracker getStatus();

    @NotNull
    ProjectHost getProperties();

    @Nullable
    LockInfo getLock();

    @NotNull
    ConnectionErrorListener getSession();
}
