/*
 * Adapts TreeStateBase's Object-based callbacks to ProjectNode by casting, so any other node type
 * fails with a ClassCastException. Children come from the node's group, else its insertion, else
 * an empty set. visitItem sends the node to the first matching hook among leaf, group and
 * insertion; all three hooks do nothing unless a subclass overrides them.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;

abstract class TreeStateProvider extends TreeStateBase {
  protected TreeStateProvider(ProjectNode model) {
    super(model);
  }

  @Override
  protected void visit(Object o) {
    visitItem((ProjectNode) o);
  }

  @Override
  protected Collection collectItems(Object o) {
    return collectItems((ProjectNode) o);
  }

  protected final Collection collectItems(ProjectNode source) {
    final ProjectGroup group = source.getGroup();
    // A group takes precedence over an insertion when a node has both.
    if (group != null) {
      return group.getItems();
    }
    final DefaultInsertion insertion = source.getInsertion();
    if (insertion != null) {
      return insertion.getItems();
    }
    return Collections.emptySet();
  }

  protected final void visitItem(ProjectNode source) {
    final ProjectLeaf dir = source.getLeaf();
    // Checked first, so a node with a leaf and a group reaches only visitDirectory.
    if (dir != null) {
      visitDirectory(dir);
      return;
    }
    final ProjectGroup group = source.getGroup();
    if (group != null) {
      visitLeaf(group);
      return;
    }
    final DefaultInsertion insertion = source.getInsertion();
    // A node with none of the three parts is skipped without calling any hook.
    if (insertion != null) {
      visitExternal(insertion);
    }
  }

  protected void visitDirectory(ProjectLeaf folder) {
  }

  protected void visitLeaf(ProjectGroup project) {
  }

  protected void visitExternal(DefaultInsertion ext) {
  }
}
