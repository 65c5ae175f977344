/*
 * Action that refreshes a project window through model.update when triggered. It is enabled only
 * when the base class check passes and either the platform is supported or a current project
 * exists.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ExecuteAction2 extends BaseAction {
	private final ProjectWindow model;
	private final ProjectProvider projects;

	public ExecuteAction2(@NotNull ActionState actionState, @NotNull ProjectWindow model, @NotNull ProjectProvider projects) {
		super(actionState);

		this.model = model;
		this.projects = projects;

		updateState();
	}

	@Override
	protected boolean isEnabled(@NotNull ActionState actionState) {
		if (!super.isEnabled(actionState)) {
			return false;
		}

		return Platform.isSupported() || projects.getProject() != null;
	}

	@Override
	protected void perform(@NotNull ActionState actionState) {
		model.update();
	}
}
