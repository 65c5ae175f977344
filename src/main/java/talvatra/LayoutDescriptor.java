package talvatra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** An arrangement of panes: a group of weighted panes side by side, and child groups stacked below. */
public final class LayoutDescriptor {
    /**
     * Holds PaneEntry objects in row order; children holds the LayoutDescriptors stacked below.
     */
    private final List entries = new ArrayList();
    private final List children = new ArrayList();

    /**
     * Adds a pane to this group.
     *
     * @param weight the pane's share of the group's width
     * @param groupWeight the share of height the pane asks for its group
     */
    public void addEntry(@NotNull String id, int weight, int groupWeight, boolean visible) {
        entries.add(new PaneEntry(id, weight, groupWeight, visible));
    }

    public void addChild(@NotNull LayoutDescriptor child) {
        children.add(child);
    }

    /**
     * The panes of this group, as {@link PaneEntry}s.
     */
    @NotNull
    List getEntries() {
        return Collections.unmodifiableList(entries);
    }

    @NotNull
    List getChildren() {
        return Collections.unmodifiableList(children);
    }

    int getGroupWeight() {
        // Starts at 1, so a group without panes still has weight 1. Otherwise the largest wins:
        // panes asking 2 and 4 give 4.
        int weight = 1;
        for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
            weight = Math.max(weight, ((PaneEntry) iterator.next()).groupWeight);
        }
        return weight;
    }

    /**
     * The ids of all panes of this group and its children.
     */
    @NotNull
    Set getIds() {
        List ids = new ArrayList();
        collectIdList(ids);
        // Duplicate ids merge into one here; validate() checks the list itself for them.
        return new HashSet(ids);
    }

    /**
     * Fails when a pane appears twice, a weight is not positive, or there are no panes at all.
     */
    public void validate() throws IOException {
        List ids = new ArrayList();
        collectIdList(ids);
        // Checked over the whole tree, so empty groups pass as long as some group holds a pane.
        if (ids.isEmpty()) {
            throw new IOException("The layout has no panes");
        }
        // A set smaller than the list means an id repeats: three ids with two distinct give 2 !=
        // 3.
        if (new HashSet(ids).size() != ids.size()) {
            throw new IOException("A pane appears more than once in the layout");
        }
        validateWeights();
    }

    private void validateWeights() throws IOException {
        for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
            PaneEntry entry = (PaneEntry) iterator.next();
            // Both weights must be at least 1; zero is refused along with negative values.
            if (entry.weight <= 0 || entry.groupWeight <= 0) {
                throw new IOException("Pane " + entry.id + " has no positive weight");
            }
        }
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            ((LayoutDescriptor) iterator.next()).validateWeights();
        }
    }

    private void collectIdList(List ids) {
        for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
            ids.add(((PaneEntry) iterator.next()).id);
        }
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            ((LayoutDescriptor) iterator.next()).collectIdList(ids);
        }
    }

    /** One pane of a group. */
    static final class PaneEntry {
        final String id;
        final int weight;
        final int groupWeight;
        final boolean visible;

        PaneEntry(String id, int weight, int groupWeight, boolean visible) {
            this.id = id;
            this.weight = weight;
            this.groupWeight = groupWeight;
            this.visible = visible;
        }
    }
}
