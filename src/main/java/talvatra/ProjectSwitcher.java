/*
 * Queries and switches open projects; SwitchProjectAction uses isOpen and isCurrent for its label
 * and enablement, and uses switchTo to act.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public abstract interface ProjectSwitcher
{
	public abstract boolean isOpen(@NotNull Project project);

	public abstract void switchTo(@NotNull Project project, @NotNull Runnable callback);

	public abstract boolean isCurrent(@NotNull Project project);
}
