package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds info about a set of nodes.
 */
final class NodeFlags {
	private final Set nodeSet;
	private final boolean allHaveFlag;
	private final boolean allInPropertySet;
	private final boolean allFlagged;
	private final boolean allInOtherSet;
	private final boolean anyFlagged;

	/**
	 * Each value is computed once from the nodes passed in; later changes to those nodes are not
	 * reflected.
	 */
	public NodeFlags(Set nodes) {
		this.nodeSet = collectProperties(nodes);
		// Unversioned nodes and nodes with a null property add nothing to nodeSet, so they never
		// make these containment tests fail.
		this.allInPropertySet = DirState.SET_A.containsAll(nodeSet);
		this.allFlagged = DirState.SET_B.containsAll(nodeSet) && allHaveInfo(nodes);
		this.allInOtherSet = DirState.SET_C.containsAll(nodeSet);
		this.allHaveFlag = allVersioned(nodes);
		this.anyFlagged = allFlaggedNodes(nodes);
	}

	/**
	 * Tests if all nodes are versioned.
	 * 
	 * @return true if all nodes are versioned.
	 */
	public boolean allHaveFlag() {
		return allHaveFlag;
	}

	/**
	 * Tests if all nodes are flagged.
	 * 
	 * @return true if all nodes are flagged.
	 */
	public boolean anyFlagged() {
		return anyFlagged;
	}

	/**
	 * Tests if all nodes are versioned and in {@link Property#SET_A}.
	 * 
	 * @return true if all nodes are versioned and in property set.
	 */
	public boolean isAllInPropertySet() {
		if (!allHaveFlag) return false;
		return allInPropertySet;
	}

	/**
	 * Tests if all nodes are versioned, within {@link Property#SET_A} and
	 * {@link Property#SET_B} and have info.
	 * 
	 * @return true if all nodes match.
	 */
	public boolean isAllFlagged() {
		if (!isAllInPropertySet()) return false;
		return allFlagged;
	}

	/**
	 * Tests if all nodes are versioned and within {@link Property#SET_A} and
	 * {@link Property#SET_C}.
	 * 
	 * @return true if all nodes match.
	 */
	public boolean isAllInOtherSet() {
		if (!isAllInPropertySet()) return false;
		return allInOtherSet;
	}

	/**
	 * Tests if both {@link #isAllFlagged()} and {@link #isAllInOtherSet()} hold.
	 * 
	 * @return true if all nodes match.
	 */
	public boolean isAllFlaggedAndInOther() {
		if (!isAllInPropertySet()) return false;
		return allFlagged && allInOtherSet;
	}

	/**
	 * Returns true when all nodes are versioned and have no property other
	 * than the specified one.
	 * 
	 * @return true if all nodes have the property.
	 */
	public boolean allHaveProperty(DirState flag) {
		if (!allHaveFlag) return false;
		// With no collected properties the singleton contains the empty set, so this is true
		// whenever all nodes are versioned.
		return Collections.singleton(flag).containsAll(nodeSet);
	}

	/**
	 * Tests if nodes are within the given set.
	 * 
	 * @param set to match nodes with.
	 * @return true if all nodes are in set.
	 */
	public boolean allInSet(Set set) {
		if (!allHaveFlag) return false;
		return set.containsAll(nodeSet);
	}

	private static boolean allHaveInfo(Set nodes) {
		Iterator it = nodes.iterator();
		while (it.hasNext()) {
			PathNode node = (PathNode) it.next();
			if (node.getInfo() == null) return false;
		}
		return true;
	}

	private static boolean allFlaggedNodes(Set nodes) {
		Iterator it = nodes.iterator();
		while (it.hasNext()) {
			PathNode node = (PathNode) it.next();
			Boolean flagged = node.getFlagged();
			// A null flag counts as not flagged.
			if (flagged == null || !flagged.booleanValue()) return false;
		}
		return true;
	}

	private static boolean allVersioned(Set nodes) {
		Iterator it = nodes.iterator();
		while (it.hasNext()) {
			PathNode node = (PathNode) it.next();
			if (!node.isVersioned()) return false;
		}
		return true;
	}

	private static Set collectProperties(Set nodes) {
		Set props = new HashSet();
		Iterator it = nodes.iterator();
		while (it.hasNext()) {
			PathNode node = (PathNode) it.next();
			DirState prop = node.getStatus();
			if (!node.isVersioned() || prop == null) continue;
			props.add(prop);
		}
		return props;
	}
}
