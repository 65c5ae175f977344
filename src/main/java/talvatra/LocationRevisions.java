package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The revisions loaded for each watched location group, in the order the groups were first loaded. */
public final class LocationRevisions {
    /** One group's loaded revisions and the URL they were loaded from. */
    private static final class Loaded {
        final List revisions;
        final SvnUrl location;

        Loaded(List revisions, SvnUrl location) {
            this.revisions = revisions;
            this.location = location;
        }
    }

    /**
     * LinkedHashMap keeps first-load order. Putting an existing group again replaces its value but
     * keeps its place.
     */
    private final Map<LocationGroup, Loaded> groups = new LinkedHashMap<LocationGroup, Loaded>();

    /** The groups with loaded revisions. */
    @NotNull
    public Collection<LocationGroup> getGroups() {
        return Collections.unmodifiableCollection(groups.keySet());
    }

    /**
     * Stores the group's revisions, replacing what was loaded for it before.
     *
     * @param resolver how revision choices of the group are resolved; the revisions are already resolved when stored
     */
    public void put(@NotNull LocationGroup group, @NotNull List revisions, @NotNull SvnUrl location, @Nullable RevisionResolver resolver) {
        // Copied, so later changes to the caller's list do not reach what is stored.
        groups.put(group, new Loaded(new ArrayList(revisions), location));
    }

    public void remove(@NotNull LocationGroup group) {
        // A group removed and then put again moves to the end of the order.
        groups.remove(group);
    }

    /** Whether the revisions come from more than one group, so they are shown grouped by location. */
    public boolean hasGroups() {
        // None or one group counts as ungrouped.
        return groups.size() > 1;
    }

    /** The group's revisions, or null when none were loaded for it. */
    @Nullable
    public List getRevisions(@NotNull LocationGroup group) {
        Loaded loaded = groups.get(group);
        // A read-only view that is still backed by the stored list.
        return loaded != null ? Collections.unmodifiableList(loaded.revisions) : null;
    }

    /** How many revisions were loaded for the group; 0 when none. */
    public long getRevisionCount(@NotNull LocationGroup group) {
        Loaded loaded = groups.get(group);
        return loaded != null ? loaded.revisions.size() : 0;
    }

    /** The URL the group's revisions were loaded from, or null when none were loaded. */
    @Nullable
    public SvnUrl getLocation(@NotNull LocationGroup group) {
        Loaded loaded = groups.get(group);
        return loaded != null ? loaded.location : null;
    }

    /** The revisions of all groups, group after group; null while no group has been loaded. */
    @Nullable
    public List getAllRevisions() {
        // Null, not empty. An empty list means groups were loaded but hold no revisions.
        if (groups.isEmpty()) {
            return null;
        }
        // A fresh list on each call; changes to it do not reach the stored revisions.
        List all = new ArrayList();
        for (Loaded loaded : groups.values()) {
            all.addAll(loaded.revisions);
        }
        return all;
    }
}
