/*
 * Keeps six revision tree layouts in a shared static list and, per instance, the selected layout
 * plus the radio menu items made for the layouts. registerLayouts names every layout key and adds
 * it to an action state. createLayoutItems builds one LayoutOptionItem per layout, and
 * selectLayout changes the selection and re-marks those items. buildTree shapes a revision list
 * with the selected layout's grouper, and by-day stays selected until selectLayout picks another
 * layout.
 */
package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TransactionLayouts {

    /**
     * Declared before the layout constants and filled by the static block after them; static
     * fields initialize in textual order, so the list and every constant exist when they are
     * added.
     */
    private static final List LAYOUTS = new ArrayList();

    /**
     * Has no grouper and no handler: buildTree keeps its revisions flat, and no handler is applied
     * to the tree.
     */
    private static final LayoutOption UNGROUPED = new LayoutOption(
            "Ungrouped Revisions",
            "Show revisions ungrouped, sorted by date.",
            ActionKey.create("transaction-layout-raw"),
            null,
            null
    );

    private final static LayoutOption BY_DAY = new LayoutOption(
            "Grouped by Days",
            "Show revisions grouped by days.",
            ActionKey.create("transaction-layout-days"),
            new DayGrouper(),
            new DefaultLayoutHandler()
    );

    private final static LayoutOption BY_WEEK = new LayoutOption(
            "Grouped by Weeks",
            "Show revisions grouped by week.",
            ActionKey.create("transaction-layout-weeks"),
            new WeekGrouper(),
            new DefaultLayoutHandler()
    );

    private final static LayoutOption BY_DATE = new LayoutOption(
            "Grouped by Date",
            "Show revisions grouped by time.",
            ActionKey.create("transaction-layout-calendar"),
            new CalendarGrouper(new PeriodGrouper(new DatePeriods())),
            new DefaultLayoutHandler()
    );

    private final static LayoutOption BY_AUTHOR = new LayoutOption(
            "Grouped by Authors",
            "Show revisions grouped by authors.",
            ActionKey.create("transaction-layout-authors"),
            new AuthorGrouper(),
            new AuthorLayoutHandler()
    );

    private final static LayoutOption BY_LOCATION = new LayoutOption(
            "Grouped by Location",
            "Show revisions grouped by the location.",
            ActionKey.create("transaction-layout-location"),
            new LocationGrouper(),
            new DefaultLayoutHandler()
    );


    public static void registerLayouts(ActionState2 state, ActionNameRegistry registry) {
        // Registers in list order, from ungrouped to by-location.
        for (LayoutOption layout : (List<LayoutOption>) LAYOUTS) {
            registry.register(layout.getKey(), layout.getName());
            state.addAction(layout.getKey());
        }
    }


    static {
        LAYOUTS.add(UNGROUPED);
        LAYOUTS.add(BY_DAY);
        LAYOUTS.add(BY_WEEK);
        LAYOUTS.add(BY_DATE);
        LAYOUTS.add(BY_AUTHOR);
        LAYOUTS.add(BY_LOCATION);
    }


    private final List layoutItems = new ArrayList();
    private LayoutOption selectedLayout = BY_DAY;


    public TransactionLayouts() {
    }


    public Collection getLayoutItems() {
        return Collections.unmodifiableList(layoutItems);
    }


    public void selectLayout(String key) {
        // An id that matches no layout leaves the selection unchanged, yet the items are still
        // re-marked.
        for (Object layoutOption : LAYOUTS) {
            LayoutOption candidate = (LayoutOption) layoutOption;
            if (candidate.getKey().getId().equals(key)) {
                selectedLayout = candidate;
                break;
            }
        }

        refreshSelection();
    }


    public String getSelectedLayoutKey() {
        return selectedLayout.getKey().getId();
    }

    @Nullable
    public LayoutHandler getSelectedHandler() {
        return selectedLayout.getHandler();
    }


    @NotNull
    public ChangeGroup buildTree(@NotNull List groups, @Nullable Comparator comparator, @NotNull DateFormat dateFormat) {
        RevisionGrouper grouper = selectedLayout.getGrouper();
        // Without a grouper the revisions go into the root's second list and the first stays
        // empty; with one, the grouped result goes into the first list and the second stays empty.
        if (grouper == null) {
            return new ChangeGroup(Collections.emptyList(), groups, "ROOT");
        } else {
            List grouped = grouper.group(groups, comparator, dateFormat);
            return new ChangeGroup(grouped, Collections.emptyList(), "ROOT");
        }
    }


    public Map createLayoutItems(@NotNull RevisionPanel2 panel, @NotNull ActionContext context) {
        Map keyMap = new HashMap();

        // Each call adds one item per layout to layoutItems and returns the new items keyed by
        // their action key.
        for (Object layoutOption : LAYOUTS) {
            LayoutOption option = (LayoutOption) layoutOption;
            LayoutOptionItem item = new LayoutOptionItem(context, panel, option.getHandler(), this, option.getKey(), option);
            layoutItems.add(item);
            keyMap.put(option.getKey(), item);
        }

        // Marks the item of the current selection as soon as the items exist.
        refreshSelection();

        return keyMap;
    }


    private void refreshSelection() {
        // Only items made by createLayoutItems are updated, so before that call this loop does
        // nothing.
        for (Object layoutItem : layoutItems) {
            LayoutOptionItem option = (LayoutOptionItem) layoutItem;
            option.updateSelection(selectedLayout);
        }
    }

}
