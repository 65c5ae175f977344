package talvatra;

/**
 * Wraps the tree selection model so dialog actions can query it and whether it is enabled.
 */
final class ChangeNode extends TreeNodeBase {

  private final TreeModelBinding bridge;

  public ChangeNode(SelectionModel selectionModel) {
    bridge = new TreeModelBinding(this, selectionModel, false);
  }

  public SelectionModel getTreeModel() {
    return bridge.getTreeModel();
  }

  public boolean isEnabled() {
    return bridge.isEnabled();
  }
}
