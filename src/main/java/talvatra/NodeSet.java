package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds a set of {@link PathNode}s.
 */
public final class NodeSet {
	/**
	 * Shared empty set; every "all" query over it is true vacuously unless the method checks
	 * emptiness itself.
	 */
	public static final NodeSet EMPTY = new NodeSet(Collections.emptySet());

	private final Set nodes;
	private final NodeFlags flags;
	private final boolean containsDirectory;
	private final PathNode commonParent;

	/**
	 * Creates a NodeSet from the nodes of the given items.
	 * 
	 * @return the collected nodes.
	 */
	public static NodeSet of(Set items) {
		// Returns the shared EMPTY instead of a new instance; a set that only empties after
		// filtering still gets a new instance.
		if (items.isEmpty()) return EMPTY;
		// A HashSet merges a node reached both directly and through a group.
		Set nodes = new HashSet(items.size());
		Iterator nodes_iter = items.iterator();
		while (nodes_iter.hasNext()) {
			Object item = nodes_iter.next();
			// A working-copy node, as the directory tree selects it, stands for itself.
			if (item instanceof PathNode) nodes.add(item);
			if (item instanceof FileItem) {
				PathNode node = ((FileItem) item).getNode();
				if (node != null) nodes.add(node);
			}
			if (item instanceof GroupItem) {
				// Unchecked cast: every element of a group is assumed to be a FileItem, otherwise
				// a ClassCastException is thrown.
				for (FileItem i : (List<FileItem>) ((GroupItem) item).getItems()) {
					PathNode node = i.getNode();
					if (node != null) nodes.add(node);
				}
			}
		}
		// drop nodes without an ancestor whose status is not marked as copied
		Iterator nodeIter = nodes.iterator();
		// Removal goes through the iterator; calling nodes.remove here would throw
		// ConcurrentModificationException.
		while (nodeIter.hasNext()) {
			PathNode node = (PathNode) nodeIter.next();
			WcStatus status = node.getWcStatus();
			// Dropped only when all three hold: no ancestor is found, the status is known, and the
			// copy flag is not TRUE. A null copy flag counts as not copied.
			boolean fileAdded = node.getLocation().getParent(false) == null
					&& status != null
					&& !Boolean.TRUE.equals(status.getCopyFlag());
			if (fileAdded) {
				nodeIter.remove();
			}
		}
		// Read-only because getNodes() hands out this very set.
		return new NodeSet(Collections.unmodifiableSet(nodes));
	}

	private NodeSet(@NotNull Set nodes2) {
		this.nodes = nodes2;
		this.flags = new NodeFlags(nodes2);
		this.containsDirectory = containsDirectoryNode(nodes2);
		// Flags, directory presence and common parent are computed once here; the set is fixed
		// afterwards.
		this.commonParent = PathCollector.commonParent((Collection) nodes2);
	}

	/**
	 * @return the only node or null if the set doesn't contain exactly one.
	 */
	@Nullable
	public PathNode getSingle() {
		// With any count other than one this returns null, so callers cannot tell an empty set
		// from a multiple one.
		return nodes.size() == 1 ? (PathNode) nodes.iterator().next() : null;
	}

	public Set getNodes() {
		return nodes;
	}

	/**
	 * @return true if all nodes are versioned.
	 */
	public boolean isAllVersioned() {
		return flags.allHaveFlag();
	}

	/**
	 * @return the number of selected nodes.
	 */
	public int size() {
		return nodes.size();
	}

	/**
	 * Tests if all nodes are flagged. If directories are not included and
	 * the set contains a directory, false is returned.
	 * 
	 * @param includeDirectories if true directories are also matched.
	 * @return true if all nodes are flagged.
	 */
	public boolean allFlagsMatch(boolean includeDirectories) {
		if (!isAllowed(includeDirectories)) return false;
		return allFlagsMatch();
	}

	/**
	 * Tests if all nodes are flagged.
	 * 
	 * @return true if all nodes are flagged.
	 */
	public boolean allFlagsMatch() {
		// The flags' anyFlagged value is true only if every node has its flag set to TRUE; the
		// emptiness check keeps its vacuous result on an empty set from turning true.
		if (nodes.isEmpty()) return false;
		return flags.anyFlagged();
	}

	/**
	 * Tests if there is only a single node selected and if it is allowed.
	 * 
	 * @param includeDirectories if true directories are also matched.
	 * @return true if a single allowed node is selected.
	 */
	public boolean isSingleAllowed(boolean includeDirectories) {
		return isAllowed(includeDirectories) && nodes.size() == 1;
	}

	/**
	 * Tests if there is only a single node selected and if it has only the
	 * given {@link Property}.
	 * 
	 * @param prop               the property to test.
	 * @param includeDirectories if true directories are also matched.
	 * @return true if the single node has the given property.
	 */
	public boolean singleHasProperty(DirState prop, boolean includeDirectories) {
		// Every node must be versioned, and any versioned node with a property must have exactly
		// prop.
		return isAllowed(includeDirectories)
				&& nodes.size() == 1
				&& flags.allHaveProperty(prop);
	}

	/**
	 * Tests if a single node is selected which is versioned and within
	 * {@link Property#SET_A}.
	 * 
	 * @param includeDirectories if true directories are also matched.
	 * @return true if the single node matches.
	 */
	public boolean singleAllInPropertySet(boolean includeDirectories) {
		if (!isSingleAllowed(includeDirectories)) return false;
		return flags.isAllInPropertySet();
	}

	/**
	 * Tests if a single node is selected which is versioned, within
	 * {@link Property#SET_A} and {@link Property#SET_B} and has info.
	 * 
	 * @param includeDirectories if true directories are also matched.
	 * @return true if the single node matches.
	 */
	public boolean singleAllFlagged(boolean includeDirectories) {
		if (!isSingleAllowed(includeDirectories)) return false;
		return flags.isAllFlagged();
	}

	/**
	 * Tests if a single node is selected which is versioned and within
	 * {@link Property#SET_A} and {@link Property#SET_C}.
	 * 
	 * @param includeDirectories if true directories are also matched.
	 * @return true if the single node matches.
	 */
	public boolean singleAllInOtherSet(boolean includeDirectories) {
		if (!isSingleAllowed(includeDirectories)) return false;
		return flags.isAllInOtherSet();
	}

	/**
	 * Tests if a single node is selected which matches both
	 * {@link #singleAllFlagged(boolean)} and {@link #singleAllInOtherSet(boolean)}.
	 * 
	 * @param includeDirectories if true directories are also matched.
	 * @return true if the single node matches.
	 */
	public boolean singleAllFlaggedAndInOther(boolean includeDirectories) {
		if (!isSingleAllowed(includeDirectories)) return false;
		return flags.isAllFlaggedAndInOther();
	}

	/**
	 * Tests if a single node is selected which is versioned and whose
	 * property is within the given set.
	 * 
	 * @param includeDirectories if true directories are also matched.
	 * @return true if the single node matches.
	 */
	public boolean singleAllInSet(Set set, boolean includeDirectories) {
		if (!isSingleAllowed(includeDirectories)) return false;
		return flags.allInSet(set);
	}

	/**
	 * @return true if any node is a directory.
	 */
	public boolean containsDirectory() {
		return containsDirectory;
	}

	/**
	 * Tests if all {@link PathNode}s are matching the specified set.
	 * 
	 * @param set is the target set.
	 * @return true if all nodes are matching the set.
	 */
	public boolean allInSet(Set set) {
		// The emptiness check keeps the vacuous result of the flags from turning true on an empty
		// set.
		if (nodes.isEmpty()) return false;
		return flags.allInSet(set);
	}

	/**
	 * Tests if all nodes are versioned and within {@link Property#SET_A}
	 * and {@link Property#SET_C}.
	 * 
	 * @return true if all nodes match.
	 */
	public boolean isAllInOtherSet() {
		if (nodes.isEmpty()) return false;
		return flags.isAllInOtherSet();
	}

	/**
	 * Returns the common parent of all nodes or <code>null</code> if there
	 * is no parent.
	 * 
	 * @return the common parent.
	 */
	@Nullable
	public PathNode getCommonParent() {
		return commonParent;
	}

	/**
	 * Excluding directories rejects the whole set if even one member is a directory.
	 */
	public boolean isAllowed(boolean includeDirectories) {
		if (includeDirectories) return true;
		return !containsDirectory;
	}

	private static boolean containsDirectoryNode(Set nodes) {
		Iterator it = nodes.iterator();
		while (it.hasNext()) {
			PathNode node = (PathNode) it.next();
			if (node.isDirectory()) return true;
		}
		return false;
	}
}
