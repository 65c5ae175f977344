package talvatra;

import java.io.File;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One checkout started on a selected file: where it goes, the project and working copy it belongs to, its options, and the panel that shows it; completing it validates the panel and runs its checkout. */
public final class CheckoutContext implements Command2 {
    private final File file;
    private final Project project;
    private final WorkingCopy workingCopy;
    private final DialogDisplayer displayer;
    private final CheckoutOptions options;
    @Nullable
    private BasePanel owner;
    /**
     * True once execute has run; finish sets it back to false, so a later start executes again.
     */
    private boolean started;
    private boolean enabled = true;
    /**
     * A completion asked for while disabled; setEnabled(true) runs it.
     */
    private boolean pending;
    /**
     * Never null: execute swaps a null listener for DUMMY, so finish can call it unchecked.
     */
    private CommandContext listener = CommandContext.DUMMY;
    /**
     * Never null: setCallback swaps a null callback for DUMMY.
     */
    private CommandContext callback = CommandContext.DUMMY;

    public CheckoutContext(@Nullable BasePanel owner, boolean started, @NotNull ContextFactory provider, @NotNull File file, @Nullable Project project,
                           @Nullable WorkingCopy workingCopy, @Nullable Long revision, @NotNull DialogDisplayer displayer) {
        this.owner = owner;
        this.started = started;
        this.file = file;
        this.project = project;
        this.workingCopy = workingCopy;
        this.displayer = displayer;
        // With no project, or a project without settings, the options start from a fresh
        // ProjectSettingsStore.
        ProjectSettingsStore settings = project != null ? project.getSettings() : null;
        this.options = new CheckoutOptions(settings != null ? settings : new ProjectSettingsStore());
    }

    /** The panel that shows this checkout; null until a panel is bound to it. */
    @Nullable
    public BasePanel getOwner() {
        return owner;
    }

    /** Binds a panel to this checkout; a panel bound earlier no longer owns it. */
    void setOwner(@Nullable BasePanel owner) {
        this.owner = owner;
    }

    @NotNull
    public CheckoutOptions getOptions() {
        return options;
    }

    @Nullable
    public Project getProject() {
        return project;
    }

    @Nullable
    public WorkingCopy getWorkingCopy() {
        return workingCopy;
    }

    /** The directory the checkout writes into: the selected directory, or the directory of the selected file. */
    @NotNull
    public File getTargetDirectory() {
        File parent = file.getParentFile();
        // A directory is used as it is. A file, or a path that does not exist, gives its parent:
        // /home/u/a.txt gives /home/u. A path without a parent is used itself.
        return file.isDirectory() || parent == null ? file : parent;
    }

    @NotNull
    public DialogDisplayer getDisplayer() {
        return displayer;
    }

    /** Set false by the panel while its tasks run; a completion asked for meanwhile runs once it is set true again. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled && pending) {
            // Cleared before completing, so one waiting request leads to one completion.
            pending = false;
            complete();
        }
    }

    /** Starts the checkout for the command, unless it is shown already. */
    public void start(@NotNull FileCommandContext context, @NotNull CheckoutService service) {
        // The context and service are not used; only a checkout not yet started is executed.
        if (!started) {
            execute(CommandContext.DUMMY);
        }
    }

    @Override
    public void execute(CommandContext listener) {
        this.listener = listener != null ? listener : CommandContext.DUMMY;
        started = true;
        enabled = true;
        options.setEnabled(true);
    }

    @Override
    public void setCallback(CommandContext callback) {
        this.callback = callback != null ? callback : CommandContext.DUMMY;
    }

    /**
     * Validates the bound panel and runs its checkout; when that is done, the listeners learn that
     * the checkout closed with OK and the panel closes. An invalid panel stays open, showing the
     * validation message if there is one. While the panel's tasks run, it waits for them.
     */
    public void complete() {
        // Read once, so finish closes this panel even if another panel is bound while the task
        // runs.
        final BasePanel panel = owner;
        if (panel == null) {
            return;
        }
        // Remembered and run by setEnabled(true), not dropped.
        if (!enabled) {
            pending = true;
            return;
        }
        try {
            panel.validate();
        } catch (ValidationException e) {
            // An exception without a message keeps the panel open and shows nothing.
            if (e.getMessage() != null) {
                MessageDialogs.showError(panel.getTitle(), e.getMessage(), null, false, displayer);
            }
            return;
        }
        // finish runs only after the panel's task, so listeners hear OK once the work is done.
        panel.runTask(() -> finish(panel));
    }

    private void finish(BasePanel panel) {
        // Order: the listener hears OK, then the callback, then the panel closes.
        started = false;
        listener.handleOption(SWT.OK);
        callback.handleOption(SWT.OK);
        panel.close();
    }
}
