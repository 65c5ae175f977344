package talvatra;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * What the transactions window's table currently accepts and keeps between refreshes: the log
 * entries last shown by group, the expanded and selected paths, and the seen revisions and
 * layouts the filtering goes by.
 */
public final class FilterState {

    private final TransactionSeenRevisions seenRevisions;
    private final TagBranchLayouts layouts;
    private final FilterSettings filterSettings;
    /**
     * These sets are handed out live and without synchronization; callers share and change the
     * same instances.
     */
    private final Set expandedPaths = new HashSet();
    private final Set selectedPaths = new HashSet();
    /**
     * Replaced as a whole and never changed in place, so a map once handed out by getLogEntries
     * stays as it was.
     */
    private Map logEntries = Collections.emptyMap();

    public FilterState(@NotNull TransactionSeenRevisions seenRevisions, @NotNull TagBranchLayouts layouts, @NotNull FilterSettings filterSettings) {
        this.seenRevisions = seenRevisions;
        this.layouts = layouts;
        this.filterSettings = filterSettings;
    }

    /** The log entries last shown, by their group. */
    @NotNull
    public synchronized Map getLogEntries() {
        return logEntries;
    }

    /** Keeps the entries just shown, by their group. */
    synchronized void setLogEntries(@NotNull Map logEntries) {
        // Copied and wrapped, so later changes to the caller's map do not reach it.
        this.logEntries = Collections.unmodifiableMap(new HashMap(logEntries));
    }

    /** The paths the table shows expanded; the table adds and removes them as the user works. */
    @NotNull
    public Set getExpandedPaths() {
        return expandedPaths;
    }

    @NotNull
    public Set getSelectedPaths() {
        return selectedPaths;
    }

    /** The location groups the last accepted refresh found entries for. */
    @NotNull
    public synchronized Set getActiveGroups() {
        // The key set of an unmodifiable map, so it cannot be changed through this set either.
        return logEntries.keySet();
    }

    /** Whether entries have been shown yet, so that a forced refresh has something to reload. */
    public synchronized boolean isActive() {
        return !logEntries.isEmpty();
    }
}
