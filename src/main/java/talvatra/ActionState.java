/*
 * Gives actions the current selection as an item list, a node set and a single node selection, and
 * registers handlers for its changes.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ActionState {
	@NotNull
	ItemList getItemList();

	@NotNull
	NodeSet getNodeSet();

	@NotNull
	NodeSelection getNodeSelection();

	@Nullable
	ChangeSetItem getFallback(boolean oneLevelUp);

	@NotNull
	List getAllItems(boolean findOneLevelUp);

	void addListener(@NotNull CompletionHandler handler);

	boolean isEmpty();
}
