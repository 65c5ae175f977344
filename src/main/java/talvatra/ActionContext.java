package talvatra;

/**
 * The context that actions consult for preferences, selection and repository.
 */
public interface ActionContext extends ProjectContext, JobQueue, Lifecycle, Observable, ChangeSetProvider,
		LogMessageProvider, Disposable, FileRange, ProjectProvider, WorkingCopyHolder,
		RepositoryTarget {
	ViewContext getPrefs();

	ActionState getSelection();

	Repository getRepository();

	TagBranchLayouts getTagBranchLayouts();

	/** The opened working copy (root models, change sets, view filter), or null while none is loaded. */
	@org.jetbrains.annotations.Nullable
	WorkingCopyState getWorkingCopyState();

	/** The owner of the dialogs that actions open. */
	DialogDisplayer getTree();

	/** The owner of the dialogs that actions open (the same as getTree). */
	@org.jetbrains.annotations.NotNull
	DialogDisplayer getDialogDisplayer();

	/** The environment of the open project's working copies; a project must be open. */
	@org.jetbrains.annotations.NotNull
	CommandEnvironment getRoot();

	/** The queue that runs the window's background tasks one after another. */
	@org.jetbrains.annotations.NotNull
	RunnableQueue getRunnableQueue();

	/** The repository of the open project's working copy, or null while none is loaded. */
	@org.jetbrains.annotations.Nullable
	SessionInfo getSessionInfo();

	/** A new connection to the status cache, which reports problems over the window's dialogs. */
	@org.jetbrains.annotations.NotNull
	StatusCacheConnection getStatusCacheConnection();

	/** The source of clients for the project's items (getSomeHandler). */
	@Override
	@org.jetbrains.annotations.NotNull
	default ItemRevision getItemRevision() {
		return getSomeHandler();
	}

	@Override
	@org.jetbrains.annotations.NotNull
	default ItemRevision getRevision() {
		return getSomeHandler();
	}
}
