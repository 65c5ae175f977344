package talvatra;

/**
 * The context that actions consult for preferences, selection and repository.
 */
public interface ActionContext extends ProjectContext, JobQueue, Lifecycle, Observable, ChangeSetProvider,
		LogMessageProvider, Disposable {
	ViewContext getPrefs();

	ActionState getSelection();

	Repository getRepository();

	TagBranchLayouts getTagBranchLayouts();

	/** The opened working copy (root models, change sets, view filter), or null while none is loaded. */
	@org.jetbrains.annotations.Nullable
	WorkingCopyState getWorkingCopyState();
}
