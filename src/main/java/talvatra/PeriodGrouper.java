/*
 * Sorts change lists into buckets by the period index that DatePeriods gives for their time. A
 * ChangeGroup is made only for an index that receives a revision, and the groups come back in
 * index order.
 */
package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Groups revisions into the periods, counted back from now, that the date periods define; newest period first, empty periods left out. */
public final class PeriodGrouper implements RevisionGrouper {

    private final DatePeriods periods;

    public PeriodGrouper(@NotNull DatePeriods periods) {
        this.periods = periods;
    }

    @Override
    @NotNull
    public List group(@NotNull List revisions, @Nullable Comparator comparator, @NotNull DateFormat dateFormat) {
        // Read once, so every revision is placed against the same instant.
        long now = System.currentTimeMillis();
        ChangeGroup[] byPeriod = new ChangeGroup[periods.getCount()];
        for (Object revision : revisions) {
            ChangeList changeList = (ChangeList) revision;
            // The index must lie in 0 to getCount() - 1, or the array access throws.
            int period = periods.getPeriod(changeList.getTime(), now);
            if (byPeriod[period] == null) {
                byPeriod[period] = new ChangeGroup(periods.getName(period));
            }
            byPeriod[period].add(changeList);
        }
        List groups = new ArrayList();
        for (ChangeGroup group : byPeriod) {
            // With three periods and revisions only in 0 and 2, two groups come back, 0 then 2.
            if (group == null) {
                continue;
            }
            // Sorts in place within each group; a null comparator keeps the input order.
            if (comparator != null) {
                Collections.sort(group.getItems(), comparator);
            }
            groups.add(group);
        }
        return groups;
    }
}
