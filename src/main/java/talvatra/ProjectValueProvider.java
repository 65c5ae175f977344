/*
 * Gives TreeSyncer each row's ProjectNode as its value, which is null for placeholder rows.
 */
package talvatra;

class ProjectValueProvider
  implements ValueProvider
{
  final ProjectTree tree;

  ProjectValueProvider(ProjectTree tree)
  {

    this.tree = tree;
  }

  @Override
  public Object getValue(RootNode from)
  {
    TreeNode node = (TreeNode)from;
    return node.getData();
  }
}
