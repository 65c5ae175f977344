/*
 * Menu action that switches to one project through a ProjectSwitcher. Its text is fixed at
 * construction: an open project that is not current gets a trailing tab and », the current one is
 * checked and selected, and a closed one names its location in the description. Enablement is
 * asked anew on each isEnabled call and is off for the current project.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class SwitchProjectAction extends Action
{
	@NotNull
	private final Project project;
	private final ProjectSwitcher switcher;

	private SwitchProjectAction(@NotNull Project project, ProjectSwitcher switcher)
	{
		if (project == null)
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		this.project = project;
		this.switcher = switcher;
		if (switcher.isOpen(project)) {
			boolean current = switcher.isCurrent(project);
			String text = project.getName();
			if (!current)
				text = text + "\t»";
			setText(text);
			setDescription("Switch to the open project '" + project.getName() + "'.");
			if (current) {
				setChecked(true);
				setSelected(true);
			}
		} else {
			setText(project.getName());
			setDescription("Open the project '" + project.getName() + "' (" + project.getLocation() + ").");
		}
		// Called last, after the text, description and check state are set.
		finishSetup();
	}

	@Override
	protected boolean isEnabled() {
		return super.isEnabled() && !switcher.isCurrent(project);
	}

	@Override
	protected void perform() {
		switcher.switchTo(project, Actions.DEFAULT_CALLBACK);
	}

	SwitchProjectAction(Project project, ProjectSwitcher switcher, SwitchMarker marker)
	{
		this(project, switcher);
	}
}
