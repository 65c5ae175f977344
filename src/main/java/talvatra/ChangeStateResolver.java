/*
 * Decides, for each change list shown in a table, whether it touches the current project and
 * whether that project's working copies hold its items at an older revision. setRevision collects
 * URLs from the project's transactions into roots and moves this resolver's listener from the old
 * working copy models to the new ones. setTargets and each working copy change call refresh, which
 * either clears the results or queues a RevisionStateCollector that later returns a map through
 * setResults. getState then combines roots (through a per-list cache), the force flag and that map
 * on the UI thread.
 */
package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ChangeStateResolver implements TableContext, RenderCacheListener {
    private final RevisionIndex lookup;
    private final UrlSelection source;
    /**
     * URLs of the current project's transaction root nodes and their direct children; overlaps
     * tests change items against these.
     */
    private final Set roots;
    private final boolean enabled;
    /**
     * Memo of isAffected per change list; cleared whenever roots or targets change, so an answer
     * never outlives a setRevision or setTargets.
     */
    private final Map cache;
    private final ViewJobQueue executor;
    private SvnProject revision;
    private boolean forceFlag;
    /**
     * Per change list, TRUE when the collector found an item held at a lower revision than the
     * list; null until the first setResults.
     */
    private Map results;
    private List targets;
    /**
     * Working copy models this resolver is registered on, compared with the next project's models
     * in setRevision.
     */
    private Set previousRoots;

    public ChangeStateResolver(RevisionIndex lookup, UrlSelection source, ViewContext viewContext, boolean enabled) {
        this.roots = new HashSet();
        this.cache = new HashMap();
        this.previousRoots = new HashSet();
        this.lookup = lookup;
        this.source = source;
        this.enabled = enabled;
        this.executor = new ViewJobQueue(viewContext);
    }

    @Override
    public synchronized void setTargets(List targets) {
        this.targets = targets;
        this.cache.clear();
        refresh();
    }

    @Override
    public synchronized NodeStatus2 getState(ChangeList target) {
        Environment.assertUiThread();
        if (!this.enabled) {
            return NodeStatus2.NONE;
        }
        if (!isAffected(target)) {
            return this.lookup.contains(target.getRootUrl(), target.getRevision()) ? NodeStatus2.NONE : NodeStatus2.OTHER;
        }
        if (this.forceFlag || this.results == null) {
            return NodeStatus2.CURRENT;
        }
        Boolean result = (Boolean) this.results.get(target);
        return Boolean.TRUE.equals(result) ? NodeStatus2.OUTDATED : NodeStatus2.CURRENT;
    }

    @Override
    public synchronized boolean affects(ChangeList target) {
        // An empty URL selection matches every list; otherwise a list matches when a selected URL
        // covers its root URL, with the project-root overlap test as the fallback.
        Set locators = this.source.getUrls();
        if (locators.isEmpty()) {
            return true;
        }
        Iterator iterator = locators.iterator();
        while (iterator.hasNext()) {
            SvnUrl locator = (SvnUrl) iterator.next();
            if (locator.covers(target.getRootUrl())) {
                return true;
            }
        }
        return isAffected(target);
    }

    /**
     * Reached through notifyChanged from a registered working copy model; reruns the collector
     * against the same targets.
     */
    public void onChange(WorkingCopyModel source) {
        refresh();
    }

    /**
     * Called by RevisionStateCollector from the job queue; synchronized so getState sees the whole
     * new map.
     */
    synchronized void setResults(Map results) {
        this.results = results;
    }

    public void setRevision(@Nullable SvnProject item, @Nullable Boolean flag) {
        // collectRoots runs before the lock is taken because off the UI thread it waits on the UI
        // thread, and a UI-thread getState blocked on this monitor would stall that wait.
        Set collected = item != null ? collectRoots(item) : null;
        synchronized (this) {
            this.roots.clear();
            this.cache.clear();
            this.revision = item;
            // A null flag keeps the previous force flag.
            this.forceFlag = flag != null ? flag.booleanValue() : this.forceFlag;
            Set newRoots = new HashSet();
            if (item != null) {
                this.roots.addAll(collected);
                newRoots.addAll(item.getWorkingCopyModels());
            }
            // Example: previous models {A,B}, new {B,C}: C gains this listener, A loses it and B
            // is left alone, so no model holds it twice.
            Set toAttach = new HashSet();
            toAttach.addAll(newRoots);
            toAttach.removeAll(this.previousRoots);
            Iterator attachIterator = toAttach.iterator();
            while (attachIterator.hasNext()) {
                ((WorkingCopyModel) attachIterator.next()).addListener(this);
            }
            Set toDetach = new HashSet();
            toDetach.addAll(this.previousRoots);
            toDetach.removeAll(newRoots);
            Iterator detachIterator = toDetach.iterator();
            while (detachIterator.hasNext()) {
                ((WorkingCopyModel) detachIterator.next()).removeListener(this);
            }
            this.previousRoots = newRoots;
        }
    }

    private void refresh() {
        // With no targets or no project there is nothing to compare, so the results become an
        // empty map and every affected list reads CURRENT.
        if (this.targets == null || this.revision == null) {
            setResults(new HashMap());
            return;
        }
        this.executor.submit(new RevisionStateCollector(this.revision, this.targets, this));
    }

    /**
     * Not synchronized itself; its callers getState and affects hold the monitor.
     */
    private boolean isAffected(ChangeList target) {
        Boolean cached = (Boolean) this.cache.get(target);
        if (cached == null) {
            boolean result = overlaps(target, this.roots);
            this.cache.put(target, result);
            cached = result;
        }
        return cached;
    }

    @NotNull
    private static Set collectRoots(SvnProject source) {
        // Takes the URL of each transaction's root node and of that node's direct children,
        // skipping nodes without a URL.
        if (Environment.isUiThread()) {
            Set roots = new HashSet();
            Iterator iterator = source.getTransactions().iterator();
            while (iterator.hasNext()) {
                ProjectTransaction transaction = (ProjectTransaction) iterator.next();
                PathNode node = transaction.getRootNode();
                SvnUrl rootLocator = node.getNodeUrl();
                if (rootLocator != null) {
                    roots.add(rootLocator);
                }
                Iterator childIterator = transaction.getChildNodes(node.getKey()).iterator();
                while (childIterator.hasNext()) {
                    PathNode child = (PathNode) childIterator.next();
                    SvnUrl childLocator = child.getNodeUrl();
                    if (childLocator != null) {
                        roots.add(childLocator);
                    }
                }
            }
            return roots;
        }
        // Off the UI thread the roots are collected synchronously on it.
        Set roots = (Set) Environment.syncCall(() -> collectRoots(source), null);
        return roots;
    }

    /**
     * True as soon as any item URL is covered by any locator; an empty item list or empty locator
     * set gives false.
     */
    private static boolean overlaps(ChangeList target, Set locators) {
        Iterator itemIterator = target.getItems().iterator();
        while (itemIterator.hasNext()) {
            ChangeItem item = (ChangeItem) itemIterator.next();
            Iterator locatorIterator = locators.iterator();
            while (locatorIterator.hasNext()) {
                SvnUrl locator = (SvnUrl) locatorIterator.next();
                if (!locator.covers(item.getUrl())) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void notifyChanged(Object arg) {
        onChange((WorkingCopyModel) arg);
    }
}
