/*
 * Context action for a single selected item or node that has an entry. It loads the branch tree
 * under the target's root path for that entry and hands the result to a RemoveResultHandler. The
 * factory returns null when the context's prefs report unavailable, so callers must handle a
 * missing action.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemovedItemsView extends ContextAction {

  final MessageTextPanelFactory settings;
  private final BranchTagTarget target;

  @Nullable
  public static RemovedItemsView create(@NotNull ActionState state, @NotNull BranchTagTarget target, @NotNull ActionContext context, @NotNull MessageTextPanelFactory settings) {
    if (!context.getPrefs().isAvailable()) {
      return null;
    }
    return new RemovedItemsView(state, target, context, settings);
  }

  private RemovedItemsView(@NotNull ActionState state, @NotNull BranchTagTarget target, @NotNull ActionContext context, @NotNull MessageTextPanelFactory settings) {
    super(state, context);
    this.settings = settings;
    this.target = target;
    init();
  }

  protected boolean isApplicable(ItemList items, NodeSet nodes) {
    // The single entry of the item list takes precedence over the node set's single node.
    SelectionItem item = items.getSingle() != null ? items.getSingle() : nodes.getSingle();
    if (item == null) {
      return false;
    }
    // An item without its own entry still qualifies when the path node collected from it has one.
    // A null collected node disqualifies it.
    if (item.getEntry() != null) {
      return true;
    }
    final PathNode node = PathCollector.collect(item);
    return (node != null) && (node.getEntry() != null);
  }

  protected void performOnItems(ActionState state, ItemList items) {
    // The single item is cast to Entry, and checkNotNull requires it to be present.
    loadBranch((Entry) Preconditions.checkNotNull(items.getSingle()), target);
  }

  protected void performOnNodes(ActionState state, NodeSet nodes) {
    loadBranch(nodes.getSingle(), target);
  }


  private void loadBranch(SelectionItem node, BranchTagTarget branchTarget) {
    // Same fallback as isApplicable: use the node when it has an entry, otherwise use the path
    // node collected from it.
    SelectionItem node2 = node.getEntry() != null ? node : PathCollector.collect(node);
    node2 = (SelectionItem) Preconditions.checkNotNull(node2);
    TreeLoader.load(branchTarget.getRootPath(), node2, false, context.getTree(), new RemoveResultHandler(this, node2, branchTarget));
  }

}
