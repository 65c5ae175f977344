/*
 * Adapts ObsoleteProjectsDialog's set of chosen projects to a check-list state provider. A row is
 * checked exactly when its project is in dialog.obsoleteProjects, and toggling a row adds it to
 * that set or removes it. The Object overloads cast each item to Project.
 */
package talvatra;

class ObsoleteProjectsChecker extends CheckStateProvider
{
	final ObsoleteProjectsDialog dialog;

	ObsoleteProjectsChecker(ObsoleteProjectsDialog dialog)
	{
		this.dialog = dialog;
	}

	protected boolean isSelected(Project project) {
		return dialog.obsoleteProjects.contains(project);
	}

	protected void setSelected(Project project, boolean value) {
		if (value)
			dialog.obsoleteProjects.add(project);
		else
			dialog.obsoleteProjects.remove(project);
	}

	@Override
	protected void setSelected(Object item, boolean value) {
		setSelected((Project)item, value);
	}

	@Override
	protected boolean isSelected(Object item) {
		return isSelected((Project)item);
	}
}
