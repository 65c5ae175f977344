package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseAction extends ActionBase<ActionState> {
	@Nullable
	public static PathNode findTarget(@NotNull ActionState selection, boolean externalIsRoot) {
		/*
		 * priority: 
		 * 1) single selected node 
		 * 2) common parent of the selected items
		 */
		NodeSet item_set = selection.getNodeSet();
		PathNode target = item_set.getSingle();
		ItemList selItems = selection.getItemList();
		return resolveTarget(target, selItems.getCommonParent(), externalIsRoot);
	}

	protected BaseAction(@NotNull ActionState state) {
		super(state);
		// The enabled state follows the selection.
		state.addListener(new CompletionHandler() {
			@Override
			public void onChanged() {
				refresh();
			}
		});
	}

	@Override
	protected boolean isEnabled(@NotNull ActionState state) {
		return !requiresSelection() || !state.isEmpty();
	}

	/** Whether the action needs a non-empty selection to be enabled; actions on the whole view say no. */
	protected boolean requiresSelection() {
		return true;
	}

	@Nullable
	private static PathNode resolveTarget(@Nullable PathNode node, @Nullable PathNode target, boolean externalIsRoot) {
		// Falls back to the common parent only when there is no single node.
		if (node == null) node = target;
		if (node == null) return null;
		// move up through the parents while each one is neither a root
		// location, nor of the ROOT property, nor (if requested) external.
		PathNode parent = node;
		while (node != null) {
			// Stops before a root node, so that node is never returned; parent keeps the last node
			// below it.
			if (node.getLocation().isRoot() || node.getStatus() == DirState.ROOT) break;
			if (externalIsRoot && node.isExternal()) break;
			// keep a reference to the last matching node.
			parent = node;
			// Stops when no parent directory resolves; the last node visited is then the result.
			node = ContextAction.findParentDir(node);
		}
		return parent;
	}
	
}
