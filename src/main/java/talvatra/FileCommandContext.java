package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a command started on a file selection works with: the project and working copy of the selection, its revision, the view shown for the command, and the queue its background commands run in. */
public interface FileCommandContext extends JobQueue, RepositoryTarget, FileRange {

    /** The view already shown for the command, or a new one from the factory; null when no view can be shown. */
    @Nullable
    Command2 getOrCreateView(@NotNull ViewFactory factory);

    /**
     * May be null, so a command must handle a selection with no project before using it.
     */
    @Nullable
    Project getProject();

    /**
     * May be null on its own; the signature lets either of project and working copy be present
     * without the other.
     */
    @Nullable
    WorkingCopy getWorkingCopy();

    /** The revision of the selected item, null for HEAD. */
    @Nullable
    Long getRevisionInfo();

    /** Makes the command targets of the selected files. */
    @NotNull
    CommandEnvironment getTargets();

    /** The owner of the dialogs the command shows. */
    @NotNull
    DialogDisplayer getDisplayer();

    /** Shows the dialog from the factory and waits until it closes: the dialog when it closed with OK, null when it was cancelled. */
    @Nullable
    Command2 showDialog(@NotNull ViewFactory factory);

    /** Runs the background work of the dialogs the command opens, off the UI thread. */
    @NotNull
    ProgressSink getProgress();

    /** The commit settings of the selection's project: its earlier log messages, which the commit dialog offers and adds to. */
    @NotNull
    CommitSettings getHistory();

    /** The context as the source of the client contexts that the command's dialogs open for their own reads. */
    @NotNull
    ItemRevision wrap(@NotNull FileCommandContext context);

    /** The stop control of the command's work: work that checks it ends early once the command is stopped. */
    @NotNull
    AuthCredentials2 getCredentials();
}
