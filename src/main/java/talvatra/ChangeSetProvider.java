/*
 * Supplies the change set manager, or null when none is available.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public interface ChangeSetProvider {

	@Nullable
	ChangeSetManager getChangeSetManager();
}
