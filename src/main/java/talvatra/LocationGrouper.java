/*
 * Groups revisions, each cast to a ChangeList, by the location id each was read for. Each distinct
 * id gets one ChangeGroup, and groups come out in the natural string order of their ids. When a
 * comparator is given, the items inside each group are sorted by it.
 */
package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Groups the revisions of the transactions view by the watched location they were read for, locations in order of their URLs. */
public final class LocationGrouper implements RevisionGrouper {

    @Override
    @NotNull
    public List group(@NotNull List revisions, @Nullable Comparator comparator, @NotNull DateFormat dateFormat) {
        // A TreeMap keeps the ids sorted, so the ids "b", "a", "b" give group "a" with one item,
        // then group "b" with two. Natural ordering rejects a null key, so every id must be
        // non-null.
        Map byLocation = new TreeMap();
        for (Object revision : revisions) {
            ChangeList changeList = (ChangeList) revision;
            String location = changeList.getLocationId();
            ChangeGroup group = (ChangeGroup) byLocation.get(location);
            if (group == null) {
                group = new ChangeGroup(location);
                byLocation.put(location, group);
            }
            group.add(changeList);
        }
        // The list is copied from the map's values, so it holds the groups in key order.
        List groups = new ArrayList(byLocation.values());
        if (comparator != null) {
            for (Object group : groups) {
                // Only the items within a group are sorted. The order of the groups stays the id
                // order.
                Collections.sort(((ChangeGroup) group).getItems(), comparator);
            }
        }
        return groups;
    }
}
