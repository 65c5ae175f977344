/*
 * Tells the drag source which tree nodes carry a project. A node with null data, which
 * ProjectChildrenProvider creates for its PLACEHOLDER, reports false. ProjectTree hands an
 * instance to ItemDragSource.install.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ProjectSelector
  implements NodeSelector
{
  final ProjectTree tree;

  ProjectSelector(ProjectTree tree)
  {
  this.tree = tree;

  }

  public boolean hasProject(@NotNull TreeNode node)
  {
    if (node == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    }
    return node.getData() != null;
  }

  @Override
  public boolean hasProject(@NotNull RootNode from) {
    if (from == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    }
    TreeNode node = (TreeNode)from;
    return hasProject(node);
  }
}
