/*
 * Mirrors scan progress in a tree view. When a directory scan starts, it expands that directory
 * and selects its tree node; when the scan ends, it collapses the directory and clears the
 * selection. Both callbacks pass their work to Environment.execute with the selection model, and
 * they do nothing while the model has no root. Tree nodes are found by walking from the root down
 * the directory's parent chain and matching nodes by reference.
 */
package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NodeSelectionSync implements ScanListener {
  private final SelectionModel source;
  private final TreeSelection selection;

  public NodeSelectionSync(@NotNull SelectionModel source) {
    this.source = source;
    this.selection = source.getSelection(true);
  }

  @Override
  public void onScanStart(final DirectoryNode node) {
    Environment.execute(new Runnable() {
      public void run() {
        if (source.getRoot() == null)
          return; // No view
       
        node.setExpanded(true);
        updateSelection(node);

      }
    }, source);
  }

  @Override
  public void onScanEnd(final DirectoryNode node) {
    Environment.execute(new Runnable() {
      public void run() {
        if (source.getRoot() == null)
          return; // No view

        node.setExpanded(false);
        updateSelection(null);

      }
    }, source);
  }

  // --- Private ---

  private void updateSelection(@Nullable DirectoryNode selected) {
    if ( selected == null ) {
      selection.select(null);
      return;
    }


    TreeNode targetNode = findNode(selected);
    if (targetNode == null) {
        Preconditions.checkState(findNode((DirectoryNode) Preconditions.notNull(selected)) == null, "No node found for " + selected);
        return;
    }

    selection.select(targetNode);
  }
  
  // --- Tree navigation ---

  /**
   * Finds the tree node of the given directory by walking down from the root.
   * @param directoryNode The directory.
   * @return The tree node, or <code>null</code> if none is found.
   */
  @Nullable
  private TreeNode findNode(DirectoryNode directoryNode) {
    // Recursion ends at the parentless directory, which matches only if it is the node shown at
    // the view's root.
    final DirectoryNode parent = directoryNode.getParent();
    if ( parent == null ) {
      TreeNode root = (TreeNode) Preconditions.notNull(source.getRoot());
      if ( root.getNode() == directoryNode) {
        return root;
      } else {
        return null;
      }
    }

    // we may not find our parent.
    TreeNode parentNode = findNode(parent);
    
    // A null parent node means an ancestor is not in the tree, so the lookup returns null.
    if ( parentNode != null ) {
       for (Iterator iterator = parentNode.getChildren().iterator(); iterator.hasNext();) {
      TreeNode tn = (TreeNode) iterator.next();
      if ( tn.getNode() == directoryNode)
        return tn;
    }
    }

    return null;
  }
}
