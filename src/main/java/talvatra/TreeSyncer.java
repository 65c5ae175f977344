/*
 * Rebuilds a TreeView's node tree from a ChildrenProvider, breadth first from the root, inside one
 * beginUpdate/endUpdate batch. For each node, mergeChildren walks paired existing and fresh child
 * objects, inserting, removing or updating nodes. It queues new children, and kept ones when
 * includeExistingChildren is set, so the walk continues into them. SyncMode decides how deep nodes
 * that get their first children are expanded. With a key function, the keys of expanded nodes are
 * captured first, and nodes with matching keys are expanded again afterwards.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TreeSyncer {
  /**
   * Ancestors of the initial selection, excluding the selected nodes themselves and a hidden root.
   * Each one takes the selection at most once, when syncNode removes any of its children.
   */
  private final Set pendingItems;

  private final TreeView view;
  private final ChildrenProvider itemMatcher;
  private final SyncMode syncMode;
  private final ValueProvider keyFunction;

  /**
   * syncAll remembers selection ancestors and uses the given mode without key restoration;
   * syncWithFactory instead restores expansion by key and uses SyncMode.NONE.
   */
  public static void syncAll(@NotNull TreeView view, @NotNull ChildrenProvider itemMatcher,
                             @NotNull SyncMode syncMode) {
    Environment.assertUiThread();
    new TreeSyncer(view, itemMatcher, syncMode, null, true).run();
  }

  public static void syncWithFactory(@NotNull TreeView view, @NotNull ChildrenProvider itemMatcher,
                                     @NotNull ValueProvider keyFunction) {
    Environment.assertUiThread();
    new TreeSyncer(view, itemMatcher, SyncMode.NONE, keyFunction, false).run();
  }

  public static void mergeChildren(@NotNull RootNode parentItem, @NotNull List newChildren,
                                   @NotNull ChildrenProvider itemMatcher, boolean includeExistingChildren,
                                   @Nullable List allChildren, @Nullable NodeLookup itemLookup,
                                   @Nullable List newItems, @Nullable List removedItems) {
    // The loop runs over a snapshot, because it inserts into and removes from parentItem as it
    // goes.
    List existingChildren = new ArrayList(parentItem.getChildren());

    ItemPairIterator itemIterator = new ItemPairIterator(existingChildren.iterator(), newChildren.iterator(), itemMatcher);

    // childIndex counts the slots already settled in parentItem; a removal does not advance it,
    // because the removed node frees its slot. Example: pairs (A, null), (B, b), (null, c) remove
    // A (index stays 0), keep B (index becomes 1) and insert c's node at 1, after B.
    int childIndex = 0;
    while (itemIterator.advance()) {
      RootNode existingItem = itemIterator.getNode();
      Object newItem = itemIterator.getValue();

      // Every pair must carry at least one side.
      if (existingItem == null && newItem == null)
        throw new FrameException();

      if (existingItem == null) {
        RootNode treeItem = itemMatcher.createNode(newItem);

        if (itemLookup != null) {
          itemLookup.put(newItem, treeItem);
        }

        parentItem.insertChild(childIndex, treeItem);

        if (newItems != null) {
          newItems.add(treeItem);
        }

        childIndex++;

        if (allChildren != null) {
          allChildren.add(treeItem);
        }

      } else if (newItem == null) {
        parentItem.removeChild(existingItem);

        if (itemLookup != null) {
          itemLookup.removeNode(existingItem);
        }

        if (removedItems != null) {
          removedItems.add(existingItem);
        }

      } else {
        if (includeExistingChildren && allChildren != null) {
          allChildren.add(existingItem);
        }

        // refresh runs only when updateNode reports a change.
        if (itemMatcher.updateNode(existingItem, newItem)) {
          existingItem.refresh();
        }

        childIndex++;
      }
    }
  }

  private TreeSyncer(@NotNull TreeView view, @NotNull ChildrenProvider itemMatcher,
                     @NotNull SyncMode syncMode, @Nullable ValueProvider keyFunction,
                     boolean markInitiallySelected) {
    this.view = view;
    this.itemMatcher = itemMatcher;
    this.syncMode = syncMode;
    this.keyFunction = keyFunction;
    this.pendingItems = new HashSet();

    List selectedItems = view.getSelectedNodes();

    if (markInitiallySelected && !selectedItems.isEmpty()) {
      Set items = RootNode.collectAncestors(selectedItems);

      for (Object item : items) {
        RootNode treeItem = (RootNode) item;

        if (selectedItems.contains(treeItem))
          continue;
        // A hidden root never takes the selection this way.
        if (treeItem.getParent() == null && !view.isRootVisible())
          continue;

        pendingItems.add(treeItem);
      }
    }
  }

  private void run() {
    syncSubtree(view.getRoot(), true, null);
  }

  private void syncSubtree(@NotNull RootNode node, boolean includeExistingChildren, @Nullable NodeLookup itemLookup) {
    List nodeQueue = new LinkedList();
    nodeQueue.add(node);

    // Keys are gathered before the walk changes the tree, then matched against the rebuilt tree
    // once the batch has ended.
    Set persistedKeys = (keyFunction != null) ? collectKeys(node, new HashSet()) : null;
    boolean isSyncing = (syncMode != SyncMode.NONE);
    RootNode lastAutoExpandedNode = null;
    // Nodes that got their first children while collecting was on; they are all expanded together
    // after the walk.
    List parentsToExpand = new ArrayList(2);

    view.beginUpdate();
    try {
      while (nodeQueue.size() > 0) {
        RootNode currentNode = (RootNode) nodeQueue.remove(0);
        syncNode(currentNode, isSyncing ? parentsToExpand : null, includeExistingChildren, nodeQueue, itemLookup);

        // the mode decides how far down newly filled nodes are still collected for expansion
        if (isSyncing) {
          // After the root is processed, the last queued node marks the end of the root's child
          // level, and collecting stops once that node is processed. Example: the root gets [A, B,
          // C], so C is the marker and A, B and C may still be expanded, but grandchildren are
          // not.
          if (syncMode == SyncMode.ROOT_AND_CHILDREN) {
            if (currentNode == lastAutoExpandedNode) {
              isSyncing = false;
            } else if (currentNode == node && nodeQueue.size() > 0) {
              lastAutoExpandedNode = (RootNode) RangeUtils.getLast(nodeQueue);
            }

          } else if (syncMode == SyncMode.SINGLE_CHILD_PATH) {
            // Collecting continues only while the node just processed has exactly one child, so in
            // breadth order it follows a chain of only children.
            isSyncing = (currentNode.getChildCount() == 1);

          } else if (syncMode == SyncMode.ROOT) {
            // Only the starting node is collected.
            isSyncing = false;
          }
        }
      }

      for (Object childToExpand : parentsToExpand) {
        view.setExpanded((RootNode) childToExpand, true);
      }
    } finally {
      view.endUpdate();
    }

    // Every node whose key was expanded before the sync is expanded again, wherever it now sits.
    if (persistedKeys != null) {
      unmarkStale(node, persistedKeys);
    }
  }

  private Set collectKeys(RootNode node, Set persistedKeys) {
    if (view.isExpanded(node)) {
      Object nodeKey = keyFunction.getKey(node);
      if (nodeKey != null) {
        persistedKeys.add(nodeKey);
      }
    }

    for (Object child : node.getChildren()) {
      collectKeys((RootNode) child, persistedKeys);
    }

    return persistedKeys;
  }

  private void unmarkStale(RootNode node, Set persistedKeys) {
    // collectKeys never stores a null key, so a node whose key is null is not expanded here.
    if (persistedKeys.contains(keyFunction.getKey(node))) {
      view.setExpanded(node, true);
    }

    for (Object child : node.getChildren()) {
      unmarkStale((RootNode) child, persistedKeys);
    }
  }

  private void syncNode(RootNode node, @Nullable List parentsToExpand, boolean includeExistingNodes, List nodeQueue, NodeLookup itemLookup) {
    // A node that had no children before the merge counts as never filled; only such nodes are
    // queued for expansion when they gain children.
    boolean wasExpanded = node.getChildCount() > 0;
    List newChildren = new ArrayList();
    List removedChildren = new ArrayList();

    List sourceBeans = itemMatcher.getChildObjects(node);
    mergeChildren(node, sourceBeans, itemMatcher, includeExistingNodes, nodeQueue, itemLookup, newChildren, removedChildren);

    // A remembered selection ancestor that lost a child takes the selection and leaves the set, so
    // this happens once per node.
    if (removedChildren.size() > 0 && pendingItems.contains(node)) {
      view.selectNode(node);
      pendingItems.remove(node);
    }

    if (newChildren.size() > 0 && parentsToExpand != null && !wasExpanded) {
      parentsToExpand.add(node);
    }
  }
}
