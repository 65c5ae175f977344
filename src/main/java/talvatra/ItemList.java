package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Holds a list of selected {@link Entry}s.
 */
public final class ItemList {
	/**
	 * EMPTY holds no entries, so every has/all method here returns false on it.
	 */
	public static final ItemList EMPTY = new ItemList(Collections.emptyList());

	private final Set targetSet;
	private final boolean allInPropertySet;
	private final boolean allFlagged;
	private final boolean allAllowed;
	private final boolean allDirectories;
	private final boolean allFiles;
	private final List items;
	private final PathNode commonParent;

	public static ItemList of(List items) {
		if (items.isEmpty()) return EMPTY;
		return new ItemList(items);
	}

	private ItemList(List items) {
		// Defensive copy, so later changes to the caller's list do not affect this instance.
		this.items = Collections.unmodifiableList(new ArrayList(items));
		this.targetSet = collectTargetSets(items);
		// Entries with a null set type are skipped when collecting, so they never fail these
		// containment tests.
		this.allInPropertySet = Sets.SET_A.containsAll(targetSet);
		this.allFiles = allHaveInfo(items);
		this.allFlagged = Sets.SET_B.containsAll(targetSet) && allFiles;
		this.allAllowed = Sets.SET_C.containsAll(targetSet);
		// Stored as allDirectories, but it holds whether every entry is flagged; false for an
		// empty list.
		this.allDirectories = allFlaggedEntries(items);
		this.commonParent = PathCollector.commonParent(items);
	}

	public List getItems() {
		return items;
	}

	/**
	 * @return true if this set contains only a single {@link Entry}.
	 */
	public boolean isSingle() {
		return items.size() == 1;
	}

	/**
	 * @return the only {@link Entry} or null if the list doesn't contain exactly one.
	 */
	@Nullable
	public Entry getSingle() {
		return items.size() == 1 ? (Entry) items.get(0) : null;
	}

	/**
	 * @return the number of entries in the list.
	 */
	public int size() {
		return items.size();
	}

	/**
	 * Tests if the list is not empty and all entries are within {@link Sets#SET_A}.
	 */
	public boolean hasItemsAllMatch() {
		return items.size() > 0 && allInPropertySet;
	}

	/**
	 * Tests if the list is not empty, all entries are within {@link Sets#SET_B}
	 * and all entries have info.
	 */
	public boolean hasItemsAllFlagged() {
		return items.size() > 0 && allFlagged;
	}

	/**
	 * Tests if the list is not empty and all entries are within {@link Sets#SET_C}.
	 */
	public boolean allAllowed() {
		return items.size() > 0 && allAllowed;
	}

	/**
	 * Tests if both {@link #hasItemsAllFlagged()} and {@link #allAllowed()} hold.
	 */
	public boolean allFlaggedAndMatch() {
		return items.size() > 0 && allFlagged && allAllowed;
	}

	/**
	 * Tests if the list is not empty and all entries are flagged.
	 */
	public boolean isDirectoryTarget() {
		return allDirectories;
	}

	/**
	 * Tests if all entries have info.
	 */
	public boolean isFileTarget() {
		return allFiles;
	}

	/**
	 * @return the common parent {@link PathNode} or <code>null</code> if there
	 *         is no parent.
	 */
	@Nullable
	public PathNode getCommonParent() {
		return commonParent;
	}

	/**
	 * Tests whether all entries are only of the given {@link Sets} value.
	 */
	public boolean isAllOfPropertySet(Sets set) {
		// True when every non-null set type equals set, and also when all set types are null.
		return items.size() > 0 && Collections.singleton(set).containsAll(targetSet);
	}

	/**
	 * Tests if the list is not empty and the status of every entry is within the given set.
	 */
	public boolean allInStates(Set states) {
		if (items.isEmpty()) return false;
		for (Iterator it = items.iterator(); it.hasNext();) {
			if (!states.contains(((Entry) it.next()).getStatus())) return false;
		}
		return true;
	}

	/**
	 * Tests if the set types of all entries are within the given set.
	 */
	public boolean containsAllTargets(Set flags) {
		return items.size() > 0 && flags.containsAll(targetSet);
	}

	/**
	 * Checks if all entries have info.
	 * 
	 * @return true if no entry lacks info.
	 */
	private static boolean allHaveInfo(List items) {
		Iterator it = items.iterator();
		while (it.hasNext()) {
			Entry item = (Entry) it.next();
			if (item.getInfo() == null) return false;
		}
		return true;
	}

	private static Set collectTargetSets(List items) {
		HashSet targetSet = new HashSet();
		for (Iterator i = items.iterator(); i.hasNext();) {
			Entry entry = (Entry) i.next();
			Sets set = entry.getSetType();
			// A null set type is ignored rather than counted as a separate value.
			if (set == null) continue;
			targetSet.add(set);
		}
		return targetSet;
	}

	private static boolean allFlaggedEntries(List items) {
		if (items.isEmpty()) return false;
		Iterator it = items.iterator();
		while (it.hasNext()) {
			Entry item = (Entry) it.next();
			Boolean flagged = item.getFlagged();
			if (flagged == null || !flagged.booleanValue()) return false;
		}
		return true;
	}
}
