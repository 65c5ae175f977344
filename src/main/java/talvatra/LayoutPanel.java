/*
 * Builds an SWT widget tree from a LayoutDescriptor. Each group becomes a vertical SashForm whose
 * first part is a horizontal SashForm of its panes, followed by one part for each child group,
 * built recursively. Panes are registered by id beforehand and create their controls inside fresh
 * holder composites each time a layout is applied. The PaneGroup and PaneSlot tree mirrors the
 * widgets and holds the weights and visibility: saveState copies sash positions into it, getLayout
 * turns it back into a descriptor, and setPaneVisible changes a slot and its holder together.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Shows its panes as a layout arranges them: a group side by side, groups stacked, in sashes. */
public final class LayoutPanel {
    /**
     * A FillLayout host; once a layout is applied, its only child is the root group's vertical
     * sash.
     */
    private final Composite control;
    /**
     * Keyed by pane id in insertion order; a second pane with the same id replaces the first.
     */
    private final Map panes = new LinkedHashMap();
    /**
     * Null until the first applyLayout, and until then every pane counts as absent and not
     * visible.
     */
    private PaneGroup root;

    public LayoutPanel(@NotNull Composite parent) {
        control = new Composite(parent, SWT.NONE);
        control.setLayout(new FillLayout());
    }

    @NotNull
    public Control getControl() {
        return control;
    }

    /**
     * Registers a pane; it is shown once a layout naming its id is applied.
     */
    public void addPane(@NotNull PaneItem pane) {
        panes.put(pane.getId(), pane);
    }

    /**
     * True when the layout names exactly the panes added here.
     */
    public boolean isCompatible(@NotNull LayoutDescriptor layout) {
        // The two sides are compared as sets, so a missing, extra or unknown pane makes the layout
        // incompatible.
        return layout.getIds().equals(panes.keySet());
    }

    /**
     * Replaces the current arrangement, building the panes' controls anew.
     */
    public void applyLayout(@NotNull LayoutDescriptor layout) {
        // build looks up every id of the layout in panes and casts the result, so each id must be
        // registered before anything is built.
        Preconditions.check(isCompatible(layout));
        // Disposing the previous sashes also disposes the pane controls built inside them, which
        // is why build asks every pane to create its control again.
        Control[] old = control.getChildren();
        for (int i = 0; i < old.length; i++) {
            old[i].dispose();
        }
        root = build(control, layout);
        // Both flags make every descendant recompute its layout, because every control below is
        // new.
        control.layout(true, true);
    }

    /**
     * Takes the current sash positions into the arrangement.
     */
    public void saveState() {
        if (root != null) {
            root.save();
        }
    }

    /**
     * The arrangement as last applied or saved.
     */
    @NotNull
    public LayoutDescriptor getLayout() {
        return root != null ? root.toDescriptor() : new LayoutDescriptor();
    }

    public boolean isPaneVisible(@NotNull String id) {
        PaneSlot pane = root != null ? root.find(id) : null;
        return pane != null && pane.visible;
    }

    /**
     * Shows or hides a pane; the other panes of its group take its room.
     */
    public void setPaneVisible(@NotNull String id, boolean visible) {
        // Unknown ids and unchanged visibility are ignored.
        PaneSlot pane = root != null ? root.find(id) : null;
        if (pane == null || pane.visible == visible) {
            return;
        }
        pane.visible = visible;
        pane.holder.setVisible(visible);
        // Laying out the holder's parent, the pane row, lets the row's sash hand the hidden pane's
        // room to the visible ones.
        pane.holder.getParent().layout(true);
    }

    private PaneGroup build(Composite parent, LayoutDescriptor layout) {
        PaneGroup group = new PaneGroup();
        // Every group gets a vertical sash, even one without panes; its parts are the optional
        // pane row followed by the child groups in order.
        group.sash = new SashForm(parent, SWT.VERTICAL);
        List weights = new ArrayList();
        // A group without panes gets no row, so its sash weights start with its first child.
        if (!layout.getEntries().isEmpty()) {
            group.row = new SashForm(group.sash, SWT.HORIZONTAL);
            int[] rowWeights = new int[layout.getEntries().size()];
            int index = 0;
            for (Iterator iterator = layout.getEntries().iterator(); iterator.hasNext(); index++) {
                LayoutDescriptor.PaneEntry entry = (LayoutDescriptor.PaneEntry) iterator.next();
                PaneSlot pane = new PaneSlot(entry.id, entry.weight, entry.groupWeight, entry.visible);
                pane.holder = new Composite(group.row, SWT.NONE);
                pane.holder.setLayout(new FillLayout());
                ((PaneItem) panes.get(entry.id)).createControl(pane.holder);
                pane.holder.setVisible(entry.visible);
                group.panes.add(pane);
                // The row weights follow the entries in order; for example, weights 4 and 1 give
                // the panes four fifths and one fifth of the width.
                rowWeights[index] = entry.weight;
            }
            group.row.setWeights(rowWeights);
            // The row's share of the group's height is the largest groupWeight among its panes,
            // and at least 1.
            weights.add(Integer.valueOf(layout.getGroupWeight()));
        }
        for (Iterator iterator = layout.getChildren().iterator(); iterator.hasNext();) {
            LayoutDescriptor child = (LayoutDescriptor) iterator.next();
            group.children.add(build(group.sash, child));
            // A child's share is its own getGroupWeight, which is 1 when it has no panes; for
            // example, a row of weight 4 above such a child takes four fifths of the height.
            weights.add(Integer.valueOf(child.getGroupWeight()));
        }
        // A group with neither panes nor children has no sash parts, so setting the weights is
        // skipped for it.
        if (!weights.isEmpty()) {
            int[] sashWeights = new int[weights.size()];
            for (int i = 0; i < sashWeights.length; i++) {
                sashWeights[i] = ((Integer) weights.get(i)).intValue();
            }
            group.sash.setWeights(sashWeights);
        }
        return group;
    }

    /** A group of panes side by side and its stacked child groups. */
    private static final class PaneGroup {
        SashForm sash;
        /**
         * Null for a group without panes; save relies on this to know whether the first sash
         * weight belongs to a row.
         */
        SashForm row;
        final List panes = new ArrayList();
        final List children = new ArrayList();

        /**
         * Searches depth first, the group's own panes before its child groups, and the first match
         * wins.
         */
        PaneSlot find(String id) {
            for (Iterator iterator = panes.iterator(); iterator.hasNext();) {
                PaneSlot pane = (PaneSlot) iterator.next();
                if (pane.id.equals(id)) {
                    return pane;
                }
            }
            for (Iterator iterator = children.iterator(); iterator.hasNext();) {
                PaneSlot pane = ((PaneGroup) iterator.next()).find(id);
                if (pane != null) {
                    return pane;
                }
            }
            return null;
        }

        void save() {
            if (sash.isDisposed()) {
                return;
            }
            if (row != null && !row.isDisposed()) {
                int[] weights = row.getWeights();
                // Only visible panes take a weight from the sash, and hidden ones keep their
                // stored value; clamping to 1 keeps the saved layout acceptable to validate.
                for (int i = 0; i < weights.length && i < panes.size(); i++) {
                    PaneSlot pane = (PaneSlot) panes.get(i);
                    if (pane.visible) {
                        pane.weight = Math.max(1, weights[i]);
                    }
                }
            }
            int[] groupWeights = sash.getWeights();
            int index = 0;
            // The first sash weight goes to every pane of the row, so that getGroupWeight, which
            // takes the maximum, yields the same value when the layout is rebuilt.
            if (row != null && index < groupWeights.length) {
                int weight = Math.max(1, groupWeights[index++]);
                for (Iterator iterator = panes.iterator(); iterator.hasNext();) {
                    ((PaneSlot) iterator.next()).groupWeight = weight;
                }
            }
            // Each child saves its own inner sashes first, then takes the next part of this sash,
            // in the same order in which build added the parts.
            for (Iterator iterator = children.iterator(); iterator.hasNext();) {
                PaneGroup child = (PaneGroup) iterator.next();
                child.save();
                if (index < groupWeights.length) {
                    child.setGroupWeight(Math.max(1, groupWeights[index++]));
                }
            }
        }

        /**
         * A group without panes of its own passes its weight on to its first child group.
         */
        void setGroupWeight(int weight) {
            if (!panes.isEmpty()) {
                for (Iterator iterator = panes.iterator(); iterator.hasNext();) {
                    ((PaneSlot) iterator.next()).groupWeight = weight;
                }
            } else if (!children.isEmpty()) {
                ((PaneGroup) children.get(0)).setGroupWeight(weight);
            }
        }

        /**
         * Reflects the sash positions only as of the last saveState; the live sashes are not read
         * here.
         */
        LayoutDescriptor toDescriptor() {
            LayoutDescriptor layout = new LayoutDescriptor();
            for (Iterator iterator = panes.iterator(); iterator.hasNext();) {
                PaneSlot pane = (PaneSlot) iterator.next();
                layout.addEntry(pane.id, pane.weight, pane.groupWeight, pane.visible);
            }
            for (Iterator iterator = children.iterator(); iterator.hasNext();) {
                layout.addChild(((PaneGroup) iterator.next()).toDescriptor());
            }
            return layout;
        }
    }

    /** A pane's place in its group. */
    private static final class PaneSlot {
        final String id;
        int weight;
        int groupWeight;
        boolean visible;
        /**
         * The composite the pane's control is created in; hiding it hides the pane.
         */
        Composite holder;

        PaneSlot(String id, int weight, int groupWeight, boolean visible) {
            this.id = id;
            this.weight = weight;
            this.groupWeight = groupWeight;
            this.visible = visible;
        }
    }
}
