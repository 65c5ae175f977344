/*
 * Pools cache entries by path id and keeps sets of modified entries and of ids known to be
 * missing, all guarded by the instance lock. put and fetch register a holder on the entry and pass
 * it to the holder's onEntry. markModified queues an entry for saving. flush returns and clears
 * the modified set, drops every pooled entry that is no longer held, and forgets missing ids.
 */
package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public final class LockableCache {
	private static final Logger log = LoggerFactory.getLogger("statuscache.lock.pool");

	private final Map lockables = new HashMap();
	private final Set missing = new HashSet();
	private final Set modified = new HashSet();
	private boolean overflowLogged;

	/**
	 * Warns only the first time the set grows past 10000 entries; flush does not reset the flag.
	 */
	public synchronized void markModified(final CacheEntry2 lockable) {
		modified.add(lockable);
		if (modified.size() > 10000 && !overflowLogged) {
			log.warn("Many modified lockables");
			overflowLogged = true;
		}
	}

	/**
	 * Modified entries pass without checks. Any other entry must be the very instance pooled under
	 * its key, or FrameException is thrown. When the pool holds more than 300 entries, the checked
	 * entry is evicted from it.
	 */
	public synchronized void validate(final CacheEntry2 entry) {
		if (modified.contains(entry)) {
			return;
		}
		final CacheEntry2 pooledEntry = (CacheEntry2) lockables.get(entry.getKey());
		if (pooledEntry != entry) {
			throw new FrameException(entry.getKey().toString() + " " + pooledEntry);
		}
		if (lockables.size() > 300) {
			final CacheEntry2 e = (CacheEntry2) lockables.remove(entry.getKey());
			Preconditions.check(e == entry);
		}
	}

	public synchronized Set flush() {
		final Set toSave = new HashSet(modified);
		modified.clear();

		final int originalToSave = toSave.size();
		final int originalLockables = lockables.size();

		// Iterates over a copy of the keys so that entries can be removed from the map inside the
		// loop.
		final Set entries = new HashSet(lockables.keySet());
		for (final Iterator i = entries.iterator(); i.hasNext();) {
			final PathId key = (PathId) i.next();
			final CacheEntry2 value = (CacheEntry2) lockables.get(key);
			if (!value.isHeld()) {
				lockables.remove(key);
			}
		}

		if (log.isDebugEnabled()) {
			log.debug("Flushing " + originalToSave + " modified lockables and " + (originalLockables - lockables.size()) + " unmodified lockables, keeping " + lockables.size() + " lockables.");
		}

		// Missing marks last only until the next flush.
		missing.clear();
		return toSave;
	}

	@Nullable
	public synchronized CacheEntry2 fetch(final PathId id, final EntryListener handler) {
		final CacheEntry2 match = (CacheEntry2) lockables.get(id);
		if (match == null) {
			return null;
		}
		match.addHolder(handler);
		handler.onEntry(match);
		return match;
	}

	public synchronized boolean isMissing(final PathId id) {
		return missing.contains(id);
	}

	public synchronized void markMissing(final PathId location) {
		// An id cannot be both pooled and missing; put clears the missing mark when an entry
		// arrives.
		Preconditions.check(!lockables.containsKey(location));
		missing.add(location);
	}

	public synchronized void put(final CacheEntry2 lockable, final EntryListener handler) {
		final PathId key = lockable.getKey();
		// A second entry for a key that is already pooled throws instead of replacing the first.
		if (lockables.get(key) != null) {
			throw new FrameException(String.valueOf(key));
		}
		lockables.put(key, lockable);
		missing.remove(key);
		lockable.addHolder(handler);
		handler.onEntry(lockable);
	}

	public synchronized int getModifiedCount() {
		return modified.size();
	}
}
