package talvatra;

import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a command started from the desktop shell on files of a project works with: the project, clients with its settings, the application's dialog owner and the output window its background commands run in. */
final class ShellCommandContext implements FileCommandContext, Repository, ConfigOptionsProvider {

    private final Project project;
    private final ShellContext shell;
    /**
     * Made once, so every getCredentials call hands out the same stop control.
     */
    private final OperationHandle stop = OperationHandle.create(true);
    /** The view shown for the command, null before one is. */
    @Nullable
    private Command2 view;
    /** The command's output windows, made on the first background command. */
    @Nullable
    private OutputPanelFactory outputWindows;

    /**
     * @param conflicts the conflicts of the project's files (File to ConflictInfo2) found before the command starts
     * @param mode      how the command was started
     */
    ShellCommandContext(@NotNull Map conflicts, @NotNull Project project, @NotNull ActionMode mode, @NotNull ShellContext shell) {
        this.project = project;
        this.shell = shell;
    }

    @Override
    @Nullable
    public synchronized Command2 getOrCreateView(@NotNull ViewFactory factory) {
        // Synchronized, so concurrent callers make the view at most once; if the call yields null,
        // the next call tries again.
        if (view == null) {
            view = Environment.callOnEdt(() -> factory.create(getDisplayer()), null);
        }
        return view;
    }

    @Override
    @NotNull
    public Project getProject() {
        return project;
    }

    /** Clients with the project's working-copy settings. */
    @Override
    @NotNull
    public WorkingCopy getWorkingCopy() {
        // Each client is opened with the settings in force when it is asked for.
        return this::openSession;
    }

    /** Shell commands work on the working copy files, not on a chosen revision. */
    @Override
    @Nullable
    public Long getRevisionInfo() {
        return null;
    }

    @Override
    @NotNull
    public CommandEnvironment getTargets() {
        return new DefaultCommandEnvironment();
    }

    @Override
    @NotNull
    public DialogDisplayer getDisplayer() {
        return Environment.getInstance().getDialogDisplayer();
    }

    /** Shows the dialog on the UI thread, keeping the UI responsive until it is closed; option 0 is OK. */
    @Override
    @Nullable
    public Command2 showDialog(@NotNull ViewFactory factory) {
        return Environment.callOnEdt(() -> {
            Command2 dialog = factory.create(getDisplayer());
            // An array so the listener can set it; -1 means the dialog is still open.
            int[] option = {-1};
            dialog.execute(closedWith -> option[0] = closedWith);
            Display display = Display.getCurrent();
            // Runs the UI events here until the dialog reports its option; with no display on this
            // thread, or a disposed one, it stops at once and the dialog counts as cancelled.
            while (option[0] < 0 && display != null && !display.isDisposed()) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
            // Any option but 0, including a dialog still open, gives null.
            return option[0] == 0 ? dialog : null;
        }, null);
    }

    /** Runs the command in the command's output window, which opens for it on the UI thread and shows what it reports. */
    @Override
    public void submit(Command command, Operation operation) {
        // outputWindows is read and set only on the UI thread, so its first creation needs no
        // lock.
        Environment.invokeLater(() -> {
            if (outputWindows == null) {
                outputWindows = shell.createOutputWindows(this);
            }
            outputWindows.getOutputPanel().submit(command, operation);
        });
    }

    @Override
    @NotNull
    public ProgressSink getProgress() {
        return shell.getExecutor();
    }

    @Override
    @NotNull
    public CommitSettings getHistory() {
        return shell.getCommitSettings();
    }

    /** The working copy of the context, or clients with this project's settings when it has none. */
    @Override
    @NotNull
    public ItemRevision wrap(@NotNull FileCommandContext context) {
        WorkingCopy workingCopy = context.getWorkingCopy();
        // A context with no working copy gets a fresh client for this project instead.
        return workingCopy != null ? workingCopy : getWorkingCopy();
    }

    /** The stop control shared by the command's work; stopping it ends the command's background commands early. */
    @Override
    @NotNull
    public AuthCredentials2 getCredentials() {
        // A new credentials object on each call, all over the same stop control.
        return AuthCredentials2.of(stop);
    }

    /** The repository root URL of the project's first working copy root. */
    @Override
    public String toEncodedString() {
        ClientContext client = openSession();
        // The client is disposed even when the repository root cannot be found.
        try {
            return ConflictInfoReader.getRequiredRepositoryRoot(Preconditions.checkNotNull(project.getLocation()), client).toEncodedString();
        }
        finally {
            client.dispose();
        }
    }

    /** The project's repository, reached with the project's working-copy settings. */
    @Override
    @NotNull
    public Repository getRepository() {
        return this;
    }

    @Override
    public SvnConfigOptions getConfigOptions() {
        // A new options object on each call; without project settings it keeps its defaults.
        SvnConfigOptions options = SvnConfigOptions.create();
        ProjectSettingsStore settings = project.getRepository();
        if (settings != null) {
            // The offline state is read at call time.
            settings.fillWorkingCopySettings(options, shell.getViewContext().isOffline());
        }
        return options;
    }

    @NotNull
    private ClientContext openSession() {
        SvnConfigOptions options = SvnConfigOptions.create();
        ProjectSettingsStore settings = project.getRepository();
        if (settings != null) {
            settings.fillWorkingCopySettings(options, shell.getViewContext().isOffline());
        }
        // Filled the same way as getConfigOptions, so the clients and the reported options agree.
        return ClientContext.create().forConfig(options);
    }
}
