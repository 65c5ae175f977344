/*
 * Applies drag-and-drop moves inside ProjectTree to the model's groups and default insertion. The
 * op argument picks the spot: negative means before the target row, positive after it, zero onto
 * it. canDrop filters the spots. moveItem takes the node out of its current container, inserts it
 * at the new index and reselects it through the tree. The drag enter and exit hooks toggle the
 * placeholder rows.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class ProjectTreeDropHandler
  implements TreeDropHandler
{
  final ProjectTree tree;

  ProjectTreeDropHandler(ProjectTree tree)
  {

    this.tree = tree;
  }

  public boolean isEmptyNode(@NotNull TreeNode from) {
    if (from == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    }
    return from.getData() == null;
  }

  public boolean canDrop(@NotNull TreeNode from, @NotNull TreeNode to, int op)
  {
    if (from == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    }
    if (to == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
    }
    ProjectNode target = (ProjectNode)to.getData();
    ProjectNode container = (ProjectNode)((TreeNode)to.getParent()).getData();
    Preconditions.checkNotNull(container);
    // A placeholder row only accepts a drop before it, and only inside a group, where moveItem
    // appends at the group's end.
    if (target == null)
    {
      Preconditions.checkArgument(op == -1);
      return container.getGroup() != null;
    }if ((target.getDefaultInsertion() != null) && (op == 0))
      return (((ProjectNode)from.getData()).getLeaf() != null);
    // Any other drop is refused when the target's parent row is the default insertion and allowed
    // otherwise.
    return container.getDefaultInsertion() == null;
  }

  public void moveItem(@NotNull TreeNode from, @NotNull TreeNode to, int op)
  {
    if (from == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    }
    if (to == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
    }
    ProjectGroup group = this.tree.getRootGroup();
    ProjectNode node = (ProjectNode)Preconditions.checkNotNull(from.getData());
    // The node leaves its old container before the target index is read, so the index already
    // reflects the removal: in group [a, b, c], dropping a after c finds c at index 1, inserts at
    // 2 and gives [b, c, a].
    removeFromGroup(node, group);
    ProjectNode treeNode = (ProjectNode)to.getData();
    int i;
    // A leaf dropped onto the default insertion goes to the top of its leaves, at index 0.
    if ((treeNode != null) && (treeNode.getDefaultInsertion() != null) && (op == 0)) {
      ProjectLeaf leaf = (ProjectLeaf)Preconditions.checkNotNull(node.getLeaf());
      DefaultInsertion insertion = (DefaultInsertion)Preconditions.checkNotNull(treeNode.getDefaultInsertion());
      insertion.insert(leaf, 0);
    } else {
      ProjectGroup group2;
      if (op < 0) {
        if (treeNode != null) {
          // Before a row, the node goes into the target's own group at the target's current index.
          group2 = (ProjectGroup)Preconditions.checkNotNull(((ProjectContainer)Preconditions.checkNotNull(group.containerOf(treeNode))).getGroup());
          i = group2.getChildren().indexOf(treeNode);
        } else {
          // For a placeholder target, the node is appended to the group of the placeholder's
          // parent row; a parent that is not a group throws FrameException.
          group2 = (ProjectGroup)((ProjectNode)((TreeNode)to.getParent()).getValue()).getGroup();
          if (group2 == null) {
            throw new FrameException("Parent node expected to be a group.");
          }
          i = group2.getChildren().size();
        }
      } else if (op > 0) {
        if (treeNode == null) {
          return;
        }
        // After a row, the node goes to the index just past the target in its group.
        group2 = (ProjectGroup)Preconditions.checkNotNull(((ProjectContainer)Preconditions.checkNotNull(group.containerOf(treeNode))).getGroup());
        i = group2.getChildren().indexOf(treeNode) + 1;
      } else {
        // Onto a row, the node is appended as the target's last child; the target must be a group,
        // or FrameException is thrown.
        group2 = ((ProjectNode)Preconditions.checkNotNull(treeNode)).getGroup();
        if (group2 == null) {
          throw new FrameException("Group expected: " + Describer.describe(treeNode));
        }
        i = group2.getChildren().size();
      }
      group2.add(node, i);
    }
    // Reselects the moved node, which also fires a model change and requires a tree built with the
    // default insertion.
    this.tree.selectNode(node);
  }

  public void validateDrop(@NotNull List projects, @NotNull TreeNode node, int op)
  {
    if (projects == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    }
    if (node == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
  }

  @Override
  public void onDragEnter()
  {
    // Turning on modifying and re-syncing adds the placeholder rows that give each group a drop
    // spot at its end; onDragExit removes them again.
    this.tree.modifying = true;
    this.tree.installDragDrop();
  }

  @Override
  public void onDragExit() {
    this.tree.modifying = false;
    this.tree.installDragDrop();
  }

  /**
   * A node inside the default insertion must be a leaf and is removed from the insertion; any
   * other node is removed from its group.
   */
  private void removeFromGroup(ProjectNode node, ProjectGroup group) {
    ProjectContainer container = (ProjectContainer)Preconditions.checkNotNull(group.containerOf(node));
    DefaultInsertion insertion = container.getDefaultInsertion();
    if (insertion != null)
      insertion.remove((ProjectLeaf)Preconditions.checkNotNull(node.getLeaf()));
    else
      ((ProjectGroup)Preconditions.checkNotNull(container.getGroup())).remove(node);
  }

  @Override
  public boolean isPlaceholder(@NotNull RootNode from)
  {
    if (from == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    }
    TreeNode node = (TreeNode)from;
    return isEmptyNode(node);
  }

  @Override
  public boolean canDrop(@NotNull RootNode from, @NotNull RootNode to, int op)
  {
    if (from == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    }
    if (to == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
    }
    TreeNode fromNode = (TreeNode)from;
    TreeNode toNode = (TreeNode)to;
    return canDrop(fromNode, toNode, op);
  }

  @Override
  public void drop(@NotNull RootNode from, @NotNull RootNode to, int op)
  {
    if (from == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    }
    if (to == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
    }
    TreeNode fromNode = (TreeNode)from;
    TreeNode toNode = (TreeNode)to;
    moveItem(fromNode, toNode, op);
  }

  @Override
  public void drop(@NotNull List projects, @NotNull RootNode node, int op)
  {
    if (projects == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    }
    if (node == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
    }
    TreeNode treeNode = (TreeNode)node;
    validateDrop(projects, treeNode, op);
  }
}
