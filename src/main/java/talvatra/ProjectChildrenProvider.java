/*
 * Tells the tree syncer which children each TreeNode has and how to build, update and order them,
 * working from the ProjectNode each node carries. PLACEHOLDER is a sentinel child that becomes a
 * node with null data. In recursive mode the default insertion keeps its own node whose children
 * are its leaves, and groups can get a placeholder row. Otherwise a group's children are flattened
 * by moveDefaultLast. compareItems orders siblings by their position in the model and requires
 * recursive mode.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ProjectChildrenProvider
  implements ChildrenProvider
{

  @NotNull
  private final ProjectGroup group;
  private final boolean recursive;
  /**
   * Only read in recursive mode, where it appends one PLACEHOLDER after each group's children;
   * ProjectTree passes its modifying flag here.
   */
  private final boolean includePlaceholder;
  /**
   * Compared by identity throughout; createNode turns it into a node with null data and setValue
   * clears a node's data for it.
   */
  public static final Object PLACEHOLDER = new Object();

  public ProjectChildrenProvider(@NotNull ProjectGroup group, boolean recursive, boolean includePlaceholder)
  {
    if (group == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    }
    this.group = group;
    this.recursive = recursive;
    this.includePlaceholder = includePlaceholder;
  }

  @Override
  @NotNull
  public List getChildren(@NotNull RootNode from)
  {
    if (from == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    }
    TreeNode treeNode = (TreeNode)from;
    ProjectNode node = (ProjectNode)treeNode.getData();
    // A node with null data, such as a placeholder row, falls through to the empty list at the
    // end.
    if (node != null)
      if (this.recursive) {
        ProjectGroup nodeGroup = node.getGroup();
        if (nodeGroup != null) {
          if (this.includePlaceholder) {
            List children = new ArrayList(nodeGroup.getChildren());
            children.add(PLACEHOLDER);
            if (children == null) {
              throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }return children;
          }
          List children = nodeGroup.getChildren();
          if (children == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
          }return children;
        }
        // A default insertion lists its leaves; when it has none, a single placeholder stands in,
        // e.g. zero leaves give [PLACEHOLDER], so the insertion still has a child row.
        DefaultInsertion insertion = node.getDefaultInsertion();
        if (insertion != null) {
          List leaves = insertion.getLeaves();
          List children = leaves.size() > 0 ? leaves : Collections.singletonList(PLACEHOLDER);
          if (children == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
          }return children;
        }
      } else {
        ProjectGroup nodeGroup = node.getGroup();
        if (nodeGroup != null) {
          // Copied so that moveDefaultLast can remove and splice entries without touching the
          // group's own child list.
          ArrayList children = new ArrayList(nodeGroup.getChildren());
          moveDefaultLast(children);
          if (children == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
          }return children;
        }
      }
    // Leaf nodes get no children, and so do default insertion nodes in non-recursive mode.
    List children = Collections.emptyList();
    if (children == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }return children;
  }

  @Override
  @NotNull
  public RootNode createNode(@NotNull Object obj)
  {
    if (obj == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    }
    if (obj == PLACEHOLDER) {
      TreeNode node = new TreeNode(null);
      if (node == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }return node;
    }
    TreeNode node = new TreeNode((ProjectNode)obj);
    if (node == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }return node;
  }

  @Override
  public boolean setValue(@NotNull RootNode from, @NotNull Object obj)
  {
    if (from == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    }
    if (obj == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
    }
    TreeNode n = (TreeNode)from;
    // Returns whether the node's data changed; a placeholder always clears the data and counts as
    // a change.
    if (obj == PLACEHOLDER) {
      n.setData((Object)null);
      return true;
    }

    // Compared by identity, so passing the node's current ProjectNode leaves it untouched.
    if (n.getData() == obj) {
      return false;
    }

    n.setData((ProjectNode)obj);
    return true;
  }

  @Override
  public int compareItems(@NotNull RootNode from, @NotNull Object obj)
  {
    if (from == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    }
    if (obj == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
    }
    // Placeholders and any other items that are not a ProjectNode compare equal to everything.
    if (!(obj instanceof ProjectNode))
      return 0;
    Preconditions.checkArgument(this.recursive);
    TreeNode n = (TreeNode)from;
    ProjectNode item1 = (ProjectNode)n.getData();
    ProjectContainer parent = this.group.containerOf(item1);
    // Only siblings in the same container are ordered; items under different containers, or with
    // no container, compare equal.
    if ((parent != this.group.containerOf((ProjectNode)obj)) || (parent == null)) {
      return 0;
    }
    DefaultInsertion insertion = parent.getDefaultInsertion();
    // Position comes from the insertion's leaves when the parent is a default insertion, otherwise
    // from the group's children; e.g. with children [a, b, c], a against c compares index 0 with
    // index 2.
    List children = insertion != null ? insertion.getLeaves() : parent.getChildren();
    int index1 = children.indexOf(item1);
    int index2 = children.indexOf(obj);
    return Comparisons.compare(index1, index2);
  }

  // Drops groups that contain no projects and replaces the default insertion location by its leaves.
  private void moveDefaultLast(List list) {
    DefaultInsertion insertion = null;
    for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
      ProjectNode node = (ProjectNode)iterator.next();
      if (node.getDefaultInsertion() != null) {
        // A second node that reports a default insertion fails this check.
        Preconditions.checkArgument(insertion == null, "there must not be 2 default insertion locations");
        insertion = node.getDefaultInsertion();
      } else {
        ProjectGroup nodeGroup = node.getGroup();
        // Only groups are dropped here; leaves and the default insertion node stay in the list.
        if ((nodeGroup != null) && (isEmptyContainer(nodeGroup)))
          iterator.remove();
      }
    }
    if (insertion != null) {
      // Looked up after the removals above, and the insertion object itself must be an element of
      // the list.
      int i = list.indexOf(insertion);
      Preconditions.checkArgument(i >= 0);
      list.remove(insertion);
      // The leaves are spliced in at the insertion's own position, e.g. [A, D, B], where D has
      // leaves x and y, becomes [A, x, y, B].
      list.addAll(i, insertion.getLeaves());
    }
  }

  /**
   * A container counts as empty when every child is itself an empty container, so a single leaf
   * anywhere below makes it non-empty; a container with no children is empty.
   */
  private boolean isEmptyContainer(ProjectContainer container) {
    for (ProjectNode node : (List<ProjectNode>)container.getChildren()) {
      ProjectContainer container2 = getContainer(node);
      if (container2 != null) {
        if (!isEmptyContainer(container2))
          return false;
      }
      else return false;
    }
    return true;
  }

  @Nullable
  private ProjectContainer getContainer(ProjectNode node)
  {
    ProjectContainer container = node.getGroup();
    if (container == null)
      container = node.getDefaultInsertion();
    return container;
  }

}
