/*
 * Tree model adapter for the revision panel that wraps values in TreeNode, lists the children of
 * each kind of value and orders a node's value against another value. Groups yield their subgroups
 * followed by their items, the panel root yields the contents of the group returned by its
 * getTree, a change list yields a sorted copy of its change items, and a change item is a leaf.
 * getChildren and compareNodes cast nodes back to TreeNode, so they expect nodes made by
 * createNode. Any value of another type makes getChildren throw FrameException; compareNodes does
 * the same for any value other than those types or a String.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CacheNodeProvider implements ChildrenProvider {
	/**
	 * Shared GroupComparator used for ChangeItem ordering in compareNodes; getChildren sorts with
	 * a fresh instance instead.
	 */
	private static final GroupComparator comparator = new GroupComparator();

	public CacheNodeProvider() {
	}

	@Override
	@NotNull
	public List getChildren(@NotNull RootNode node) {
		if (node == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			// A RootNode that is not a TreeNode fails here with ClassCastException.
			Object value = ((TreeNode) node).getValue();
			List children;
			if (value instanceof ChangeGroup) {
				children = childrenOf((ChangeGroup) value);
				if (children == null) {
					throw new IllegalStateException(String.format("@NotNull method must not return null"));
				} else {
					return children;
				}
			} else if (value instanceof PanelRootData) {
				// A null tree yields an empty list through childrenOf rather than an error.
				children = childrenOf(((PanelRootData) value).getTree());
				if (children == null) {
					throw new IllegalStateException(String.format("@NotNull method must not return null"));
				} else {
					return children;
				}
			} else if (value instanceof ChangeList) {
				ChangeList changeList = (ChangeList) value;
				// The items are copied before sorting, so the change list's own collection keeps
				// its order.
				ArrayList items = new ArrayList(changeList.getChangeItems());
				Collections.sort(items, new GroupComparator());
				List result = new ArrayList(items);
				if (result == null) {
					throw new IllegalStateException(String.format("@NotNull method must not return null"));
				} else {
					return result;
				}
			} else if (value instanceof ChangeItem) {
				// Change items are leaves, so an immutable empty list is returned.
				children = Collections.emptyList();
				if (children == null) {
					throw new IllegalStateException(String.format("@NotNull method must not return null"));
				} else {
					return children;
				}
			} else {
				throw new FrameException();
			}
		}
	}

	/**
	 * Wraps any non-null value in a new TreeNode, the node type the other methods of this provider
	 * cast to.
	 */
	@Override
	public @NotNull RootNode createNode(@NotNull Object value) {
		if (value == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			TreeNode node = new TreeNode(value);

			if (node == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			} else {
				return node;
			}
		}
	}

	/**
	 * Compares by identity, so an equal but distinct instance is still stored and reported as a
	 * change; returns false only when the node already holds this exact object.
	 */
	@Override
	public boolean setValue(@NotNull RootNode node, @NotNull Object value) {
		if (node == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (value == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else {
			TreeNode treeNode = (TreeNode) node;
			if (treeNode.getValue() == value) {
				return false;
			} else {
				treeNode.setValue(value);
				return true;
			}
		}
	}

	/**
	 * Ranks the node's value against a raw value rather than another node, for example a group
	 * against a list gives -1, a list against an item -1, a list against a group or String 1, an
	 * item against a non-item 1, and a String against anything -1.
	 */
	@Override
	public int compareNodes(@NotNull RootNode node, @NotNull Object other) {
		if (node == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (other == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else {
			Object current = ((TreeNode) node).getValue();
			if (current instanceof ChangeGroup) {
				if (other instanceof ChangeGroup) {
					// Groups compare by name through Comparisons.compare, so the names must be
					// Comparable.
					return Comparisons.compare((Comparable) ((ChangeGroup) current).getName(), (Comparable) ((ChangeGroup) other).getName());
				} else {
					return -1;
				}
			} else if (current instanceof ChangeList) {
				if (other instanceof ChangeList) {
					ChangeList otherList = (ChangeList) other;
					// Negation reverses the revision order given by Comparisons.compare, the same
					// order RevisionDescComparator uses.
					return -1 * Comparisons.compare(((ChangeList) current).getRevision(), otherList.getRevision());
				} else if (other instanceof ChangeItem) {
					return -1;
				} else {
					return 1;
				}
			} else if (current instanceof ChangeItem) {
				if (other instanceof ChangeItem) {
					// Reverses the order GroupComparator gives for two change items.
					return -1 * comparator.compareGroups((ChangeItem) current, (ChangeItem) other);
				} else {
					return 1;
				}
			} else if (current instanceof String) {
				return -1;
			} else {
				throw new FrameException();
			}
		}
	}

	/**
	 * Subgroups come first, then items; a null group gives an empty mutable list.
	 */
	private static List childrenOf(@Nullable ChangeGroup folder) {
		ArrayList children = new ArrayList();
		if (folder == null) {
			return children;
		} else {
			children.addAll(folder.getChildren());
			children.addAll(folder.getItems());
			return children;
		}
	}
}
