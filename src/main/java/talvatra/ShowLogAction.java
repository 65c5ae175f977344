package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The project window's Log command: opens the log window of the item selected in the file table, or of the working copy when none is selected; the log is read on the window's queue. */
public final class ShowLogAction extends Action {

    @NotNull
    private final ProjectFactory factory;
    @NotNull
    private final ProjectWindow window;
    @NotNull
    private final RepositoryContext3 repositoryContext;

    public ShowLogAction(@NotNull ProjectFactory factory, @NotNull ProjectWindow window, @NotNull RepositoryContext3 repositoryContext) {
        super(LogStrings.getLocalizedTitle());
        this.factory = factory;
        this.window = window;
        this.repositoryContext = repositoryContext;
        // Enabled once a working copy is open.
        window.getActionState().addListener(new CompletionHandler() {
            @Override
            public void onChanged() {
                refresh();
            }
        });
    }

    /** A working copy must be open. */
    @Override
    protected boolean isEnabled() {
        return super.isEnabled() && window.getState() != null;
    }

    @Override
    protected void perform() {
        WorkingPath target = findTarget();
        if (target == null) {
            return;
        }
        DialogDisplayer displayer = window.getDialogDisplayer();
        ProjectViewServices services = new ProjectViewServices(window, factory, displayer);
        // The log window's message fields are read by its dialogs themselves.
        MessageTextPanelFactory messages = DefaultMessageTextPanelFactory.create(() -> {
        }, services);
        LogContext logContext = LogContext.createForRevision(window, window.getFileSet(), window, window.getProjectTools(), repositoryContext, messages, services,
                factory.getSettingsStore().getProjectDefaults(), factory.getSshSettings());
        RepositoryLocation location = target.getTarget();
        LogTaskPerformer performer = new LogTaskPerformer(location, new LogEntryLoaderFactory(false, location), displayer, logContext);
        window.submit(new PerformerTask(performer), Operation.of(MessageCatalog.get("Log")));
    }

    /** The first item selected in the file table, else the directory selected in the tree, else the root of the open working copy; null when there is none. */
    @Nullable
    private WorkingPath findTarget() {
        ItemList items = window.getActionState().getItemList();
        SelectionItem selected = items.size() > 0 ? (SelectionItem) items.getItems().get(0) : window.getActionState().getNodeSet().getSingle();
        if (selected != null) {
            return selected.getWorkingPath();
        }
        CommandEnvironment environment = window.getOptionalRoot();
        ProjectState state = window.getState();
        if (environment == null || state == null || state.getWorkingCopyRoot() == null) {
            return null;
        }
        File root = state.getWorkingCopyRoot().getRootFile();
        return environment.createTarget(root, NodeKindType.DIR);
    }
}
