/*
 * In-memory store of the change lists loaded per log source, plus one merged list over all
 * sources. putChanges converts log entries into change lists, sorts each source's list with
 * RevisionDescComparator, rebuilds the merged list in ChangeOrderComparator order and recomputes
 * the multiple-source and annotation flags. removeKey drops a source and resets the merged list
 * and flags until the next putChanges. Every method synchronizes on the instance.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

final class RevisionCache2 {
	/**
	 * Per source, its change lists sorted by RevisionDescComparator, as built by putChanges.
	 */
	private final Map changesByKey = new HashMap();
	/**
	 * Per source, the SvnUrl passed with its latest putChanges.
	 */
	private final Map infoByKey = new HashMap();
	/**
	 * Merged list over all sources; rebuilt by putChanges and set to null by removeKey.
	 */
	private List allChanges;
	private boolean multipleKeys;
	/**
	 * True when any stored change list carries an annotation; recomputed only by putChanges.
	 */
	private boolean annotated;

	public RevisionCache2() {
	}

	/**
	 * Unmodifiable view backed by the live key set, so it reflects later puts and removals.
	 */
	public synchronized Set getKeys() {
		return Collections.unmodifiableSet(this.changesByKey.keySet());
	}

	public synchronized boolean hasMultipleKeys() {
		return this.multipleKeys;
	}

	/**
	 * Null when no source is stored; after removeKey with sources left, a new empty list is
	 * returned until the next putChanges. The internal list itself is returned, not a copy.
	 */
	@Nullable
	public synchronized List getAllChanges() {
		if (this.changesByKey.isEmpty()) {
			return null;
		}
		if (this.allChanges == null) {
			this.allChanges = new ArrayList();
		}
		return this.allChanges;
	}

	/**
	 * Unmodifiable view of the stored list, or null for an unknown source.
	 */
	@Nullable
	public synchronized List getChanges(LogSource key) {
		List changes = (List) this.changesByKey.get(key);
		return changes != null ? Collections.unmodifiableList(changes) : null;
	}

	/**
	 * Both flags drop to false even when other sources remain, because only putChanges recomputes
	 * them.
	 */
	public synchronized void removeKey(LogSource key) {
		this.changesByKey.remove(key);
		this.infoByKey.remove(key);
		this.allChanges = null;
		this.multipleKeys = false;
		this.annotated = false;
	}

	public synchronized void putChanges(LogSource key, List changes, SvnUrl info, TagBranchLayouts layouts) {
		// Log entries for which ChangeList.create returns null are left out.
		ArrayList changeEntries = new ArrayList();
		Iterator logEntryIterator = changes.iterator();

		while (logEntryIterator.hasNext()) {
			LogEntry2 changeEntry = (LogEntry2) logEntryIterator.next();
			ChangeList change = ChangeList.create(changeEntry, key, info, layouts);
			if (change != null) {
				changeEntries.add(change);
			}
		}

		Collections.sort(changeEntries, new RevisionDescComparator(this));
		this.infoByKey.put(key, info);
		this.changesByKey.put(key, changeEntries);
		// The merged list is rebuilt from every source, including the one just stored, and
		// replaces any previous list.
		this.allChanges = new ArrayList();
		Iterator keysIterator = this.changesByKey.keySet().iterator();

		while (keysIterator.hasNext()) {
			LogSource changesKey = (LogSource) keysIterator.next();
			List changesList = (List) this.changesByKey.get(changesKey);
			this.allChanges.addAll(changesList);
		}

		Collections.sort(this.allChanges, new ChangeOrderComparator(this));
		this.multipleKeys = hasMultipleEntries(this.changesByKey);
		this.annotated = hasAnnotations(this.changesByKey);
	}

	public synchronized SvnUrl getInfo(LogSource key) {
		return (SvnUrl) this.infoByKey.get(key);
	}

	/**
	 * Returns the revision of the final element of the list sorted by RevisionDescComparator, or 0
	 * for an unknown or empty source.
	 */
	public synchronized long getLastRevision(LogSource key) {
		List changeList = (List) this.changesByKey.get(key);
		if (changeList != null && !changeList.isEmpty()) {
			ChangeList lastChange = (ChangeList) changeList.get(changeList.size() - 1);
			return lastChange.getRevision();
		} else {
			return 0L;
		}
	}

	/**
	 * Every key is counted, as a list size is never negative, so the result is true for two or
	 * more sources, for example two sources holding zero and three changes.
	 */
	private static boolean hasMultipleEntries(Map entriesMap) {
		int result = 0;
		Iterator keyIterator = entriesMap.keySet().iterator();

		while (keyIterator.hasNext()) {
			LogSource key = (LogSource) keyIterator.next();
			if (((List) entriesMap.get(key)).size() >= 0) {
				++result;
			}
		}

		return result > 1;
	}

	/**
	 * Stops at the first change list with an annotation; empty lists are skipped.
	 */
	private static boolean hasAnnotations(Map entriesMap) {
		Iterator keyIterator = entriesMap.keySet().iterator();

		while (keyIterator.hasNext()) {
			LogSource key = (LogSource) keyIterator.next();
			List entries = (List) entriesMap.get(key);
			if (!entries.isEmpty()) {
				Iterator entryIterator = entries.iterator();

				while (entryIterator.hasNext()) {
					ChangeList change = (ChangeList) entryIterator.next();
					if (change.getAnnotation() != null) {
						return true;
					}
				}
			}
		}

		return false;
	}
}
