/*
 * Keeps the ordered list of change sets and the default one. Every read and change happens under
 * one lock, which getLock also hands out so callers can make several reads in one step. Lookups go
 * from a location to the first change set containing it, and assignPaths strips the given paths
 * from the other sets before adding them to the target. getChangeSets and getChangeSetsExcluding
 * return copies, so callers can iterate without holding the lock.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangeSetManager implements ChangeSetIndex {

	private final Object lock;
	private final Object secondaryLock;
	private final List changeSets;
	/**
	 * May be null; it is cleared when its change set is removed.
	 */
	private ChangeSetInfo defaultChangeSet;

	public ChangeSetManager() {
		lock = new Object();
		secondaryLock = new Object();

		changeSets = new ArrayList();

	}

	public Object getLock() {
		return lock;
	}

	public Object getSecondaryLock() {
		return secondaryLock;
	}

	public List getChangeSets() {
		ArrayList arraylist;
		synchronized (lock) {
			// A copy taken under the lock; later changes don't show in it.
			arraylist = new ArrayList(changeSets);
		}
		return arraylist;
	}

	public ChangeSetInfo getDefaultChangeSet() {
		ChangeSetInfo changesetinfo;
		synchronized (lock) {
			changesetinfo = defaultChangeSet;
		}
		return changesetinfo;
	}

	public List getChangeSetsExcluding(Set set) {
		// Looks for the one change set that holds the given locations. If {p1,p2} are both in A, A
		// is excluded; p1 in A and p2 in B gives all sets, and so does an empty set. The loop
		// stops at the first location that is in no set and keeps any set found before it, so the
		// result depends on the set's iteration order.
		synchronized (lock) {
			ChangeSetInfo changesetinfo = null;
			for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
				RepositoryLocation repositorylocation = (RepositoryLocation) iterator.next();
				ChangeSetInfo changesetinfo1 = findChangeSetContaining(repositorylocation);
				if (changesetinfo1 == null) {
					break;
				}
				if (changesetinfo == null) {
					changesetinfo = changesetinfo1;
				} else if (changesetinfo != changesetinfo1) {
					changesetinfo = null;
					break;
				}
			}

			if (changesetinfo == null) {
				// getChangeSets takes the same lock again, which Java monitors allow.
				return getChangeSets();
			}
			ArrayList arraylist;
			arraylist = new ArrayList(changeSets);
			arraylist.remove(changesetinfo);
			return Collections.unmodifiableList(arraylist);
		}
	}

	public ChangeSetInfo findOrCreate(@NotNull ChangeSetSnapshot changesetsnapshot) {
		if (changesetsnapshot == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Returns the first change set whose message equals the snapshot's message. Only when none
		// matches is a new one built from the snapshot and appended at the end.
		synchronized (lock) {
			Iterator iterator = changeSets.iterator();
			ChangeSetInfo changesetinfo;
			do {
				if (!iterator.hasNext()) {
					ChangeSetInfo changesetinfo1 = new ChangeSetInfo();
					changesetinfo1.setMessage(changesetsnapshot.getMessage());
					changesetinfo1.setDeleteWhenEmpty(changesetsnapshot.isDeleteWhenEmpty());
					changesetinfo1.setRemoveUnchangedEntries(changesetsnapshot.isRemoveUnchangedEntries());
					changeSets.add(changesetinfo1);
					return changesetinfo1;
				}
				changesetinfo = (ChangeSetInfo) iterator.next();
			} while (!changesetinfo.getMessage().equals(changesetsnapshot.getMessage()));
			return changesetinfo;
		}
	}

	public void assignPaths(Set set, @Nullable ChangeSetInfo changesetinfo, boolean flag) {
		synchronized (lock) {
			for (Iterator iterator = changeSets.iterator(); iterator.hasNext(); ) {
				ChangeSetInfo changesetinfo1 = (ChangeSetInfo) iterator.next();
				// With a null target, the paths are removed from every set; otherwise they are
				// removed from all sets except the target. For example, with p in A,
				// assignPaths({p}, B, true) removes p from A, adds p to B and makes B the default.
				if (changesetinfo == null || changesetinfo1 != changesetinfo) {
					changesetinfo1.removePaths(set);
				}
			}

			if (changesetinfo != null) {
				changesetinfo.addPaths(set);
				if (flag) {
					defaultChangeSet = changesetinfo;
				}
			}
		}
	}

	public void removeChangeSet(@NotNull ChangeSetInfo changesetinfo) {

		if (changesetinfo == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		synchronized (lock) {
			// Clearing the default first keeps it from pointing at a set that is no longer in the
			// list.
			if (defaultChangeSet == changesetinfo) {
				defaultChangeSet = null;
			}
			changeSets.remove(changesetinfo);
		}
	}

	public void moveChangeSet(@NotNull ChangeSetInfo changesetinfo, int i) {
		if (changesetinfo == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		synchronized (lock) {
			// Only a step of one up or down is allowed. For example, moving B by +1 in [A,B,C]
			// removes index 1 and inserts at 2, giving [A,C,B].
			Preconditions.check(Math.abs(i) == 1);
			int j = changeSets.indexOf(changesetinfo);
			int k = j + i;
			Preconditions.check(k >= 0 && k < changeSets.size());
			changeSets.remove(j);
			changeSets.add(k, changesetinfo);
		}
	}

	public boolean canMoveChangeSet(@NotNull ChangeSetInfo changesetinfo, int i) {
		if (changesetinfo == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		synchronized (lock) {
			Preconditions.check(Math.abs(i) == 1);
			int j = changeSets.indexOf(changesetinfo);
			// A change set not in the list cannot be moved in either direction.
			if (j < 0) {
				return false;
			}
			int k = j + i;
			return k >= 0 && k < changeSets.size();
		}
	}

	public void renameChangeSet(ChangeSetInfo changesetinfo, String s) {
		synchronized (lock) {
			// Only sets held by this manager may be renamed; setMessage recomputes the summary.
			Preconditions.check(changeSets.contains(changesetinfo));
			changesetinfo.setMessage(s);
		}
	}

	public ChangeSetInfo createChangeSet(String s, Set set, boolean flag, boolean flag1) {
		ChangeSetInfo changesetinfo;
		synchronized (lock) {
			// Unlike assignPaths, the paths are added without being removed from other sets, and
			// the new set is appended at the end.
			changesetinfo = new ChangeSetInfo();
			changesetinfo.setMessage(s);
			changesetinfo.setDeleteWhenEmpty(flag);
			changesetinfo.setRemoveUnchangedEntries(flag1);
			changesetinfo.addPaths(set);
			changeSets.add(changesetinfo);
		}
		return changesetinfo;
	}

	@Nullable
	public ChangeSetInfo findChangeSetContaining(@NotNull RepositoryLocation repositorylocation) {
		if (repositorylocation == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Order matters: the earliest set in the list that contains the location wins.
		synchronized (lock) {
			Iterator iterator = changeSets.iterator();
			ChangeSetInfo changesetinfo;
			do {
				if (!iterator.hasNext()) {
					return null;
				}
				changesetinfo = (ChangeSetInfo) iterator.next();
			} while (!changesetinfo.containsPath(repositorylocation));
			return changesetinfo;
		}
	}

	public void removeEmptyChangeSets() {
		synchronized (lock) {
			// Iterates a copy because removeChangeSet changes the list. The lock is reentrant, so
			// that call does not block.
			Iterator iterator = (new HashSet(changeSets)).iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				ChangeSetInfo changesetinfo = (ChangeSetInfo) iterator.next();
				// Only sets flagged deleteWhenEmpty are removed, and only when they have no paths.
				if (changesetinfo.isDeleteWhenEmpty() && changesetinfo.getPathCount() == 0) {
					removeChangeSet(changesetinfo);
				}
			} while (true);
		}
	}

}
