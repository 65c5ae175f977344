/*
 * Notification that receives a tree view; implementations decide what to select in it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface SelectionListener {
	void onSelected(@NotNull TreeView view);
}
