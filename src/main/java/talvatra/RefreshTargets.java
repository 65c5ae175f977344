/*
 * Works out which directories need refreshing under a root, from the index states the cache
 * session holds for the root and its parent. A non-recursive request yields the root, or else the
 * parent when the parent is dirty or partial. A recursive request walks the cached directory tree,
 * making shallow targets of partial directories and recursive targets of dirty ones. Many partial
 * hits may collapse into one recursive target at the root.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RefreshTargets {
	@NotNull
	public static Collection computeTargets(@NotNull SvnPath rootLocation, boolean recursive, Depth2 depth, CacheSession tx, boolean doCollapse) {
		final FileStates parentStates = tx.getParentStates(rootLocation);
		if (parentStates == null) {
			return Collections.emptyList();
		}

		final FileStates rootStates = tx.getStates(rootLocation);
		if (rootStates == null) {
			return Collections.emptyList();
		}

		if (!isStatusRelevant(parentStates.getIndexState(), recursive) && !isStatusRelevant(rootStates.getIndexState(), recursive)) {
			return Collections.emptyList();
		}

		// The root is not relevant but the parent may be: refresh only the parent, shallowly, and
		// only if it is DIRTY or PARTIAL. For example, a recursive call with root UNKNOWN and
		// parent PARTIAL gives one shallow parent target.
		if (!isStatusRelevant(rootStates.getIndexState(), recursive)) {
			if (!isStatusRelevant(parentStates.getIndexState(), false)) {
				return Collections.emptyList();
			}
			return Collections.singletonList(new RefreshTarget(parentStates.getPath(), false));
		}

		if (!recursive) {
			return Collections.singletonList(new RefreshTarget(rootLocation, false));
		} else {
			final PathCollection partialPaths = new PathCollection();
			final PathCollection dirtyPaths = new PathCollection();
			collectTargets(rootStates, depth, partialPaths, dirtyPaths, tx);

			if (partialPaths.isEmpty() && dirtyPaths.isEmpty()) {
				return Collections.emptyList();
			}

			final long rootCount = rootStates.getEntryCount();
			// Collapses only when nothing is dirty and the partial count exceeds rootCount to the
			// power 0.7. With 1000 root entries the limit is about 125.9, so 126 partial
			// directories become one recursive target at the root.
			if (doCollapse && dirtyPaths.isEmpty() && (partialPaths.size() > Math.pow(rootCount, 0.7))) {
				return Collections.singletonList(new RefreshTarget(rootLocation, true));
			} else {
				final List result = new ArrayList();
				for (final Iterator i = partialPaths.iterator(); i.hasNext();) {
					final SvnPath path = (SvnPath) i.next();
					final RefreshTarget target = new RefreshTarget(path, false);
					result.add(target);
				}
				for (final Iterator i = dirtyPaths.iterator(); i.hasNext();) {
					final SvnPath path = (SvnPath) i.next();
					result.add(new RefreshTarget(path, true));
				}
				return result;
			}
		}
	}

	/**
	 * Stops at UNKNOWN directories and at DIRTY ones, which are recorded whole; PARTIAL and other
	 * states are descended into. A null depth still walks the children but records nothing, and
	 * once depth is null it stays null for the whole subtree.
	 */
	private static void collectTargets(final FileStates base, final Depth2 depth, final PathCollection partialPaths, final PathCollection dirtyPaths, final CacheSession tx) {
		final IndexState state = base.getIndexState();
		if (state == IndexState.UNKNOWN) {
			return;
		}
		if (state == IndexState.DIRTY) {
			if (depth != null) {
				dirtyPaths.add(base.getPath());
			}
			return;
		}
		if (state == IndexState.PARTIAL && depth != null) {
			partialPaths.add(base.getPath());
		}
		for (final Iterator i = base.getEntries().iterator(); i.hasNext();) {
			final StatusEntry2 entry = (StatusEntry2) i.next();
			// Visits only directory entries whose states are in the session; a child gets a null
			// depth when covers rejects its lock status.
			if (entry.getNodeKind() != NodeKind3.nodeDir) {
				continue;
			}
			final FileStates baseStates = tx.getStates(entry.getPath());
			if (baseStates != null) {
				collectTargets(baseStates, Depth2.covers(depth, entry) ? depth : null, partialPaths, dirtyPaths, tx);
			}
		}
	}

	/**
	 * Non-recursive means only DIRTY or PARTIAL count; recursive means anything but UNKNOWN
	 * counts.
	 */
	private static boolean isStatusRelevant(final IndexState state, final boolean recursive) {
		final boolean result;
		if (!recursive) {
			result = state == IndexState.DIRTY || state == IndexState.PARTIAL;
		} else {
			result = state != IndexState.UNKNOWN;
		}
		return result;
	}
}
