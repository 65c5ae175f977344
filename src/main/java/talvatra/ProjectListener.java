/*
 * Receives notice when a project is removed or the project list changes.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface ProjectListener {
	public void projectRemoved(@NotNull Project project);

	public void projectsChanged();
}
