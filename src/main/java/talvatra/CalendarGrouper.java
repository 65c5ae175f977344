package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Groups revisions by date as a calendar does: into the groups of the period grouper, and a group
 * whose revisions were committed on more than one day into one sub-group per day.
 */
public final class CalendarGrouper implements RevisionGrouper {

    private final RevisionGrouper periods;
    private final DayGrouper days = new DayGrouper();

    public CalendarGrouper(@NotNull RevisionGrouper periods) {
        this.periods = periods;
    }

    @Override
    @NotNull
    public List group(@NotNull List revisions, @Nullable Comparator comparator, @NotNull DateFormat dateFormat) {
        List groups = new ArrayList();
        for (Object item : periods.group(revisions, comparator, dateFormat)) {
            ChangeGroup group = (ChangeGroup) item;
            // The day grouper gets a copy, so the group's own list is left as it was.
            List dayGroups = days.group(new ArrayList(group.getItems()), comparator, dateFormat);
            // A group whose revisions fall on a single day is kept as it is, without sub-groups.
            if (dayGroups.size() > 1) {
                // Each revision then appears once, inside its day.
                groups.add(new ChangeGroup(dayGroups, new ArrayList(), group.getName()));
            } else {
                groups.add(group);
            }
        }
        return groups;
    }
}
