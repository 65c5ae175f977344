package talvatra;

/**
 * The context that actions consult for preferences, selection and repository.
 */
public interface ActionContext extends ProjectContext, JobQueue, Lifecycle, Observable, ChangeSetProvider,
		LogMessageProvider, Disposable {
	ViewContext getPrefs();

	ActionState getSelection();

	Repository getRepository();
}
