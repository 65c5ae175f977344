package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Groups change lists into periods defined by startOf, with an optional child grouping applied
 * inside each period.
 */
public abstract class DateGrouping implements ChangeGrouping {

  private final ChangeGrouping child;

  /**
   * Must map every time in a period to the same value, because that value is the bucket key.
   */
  protected abstract long startOf(long timeMillis);

  protected abstract String label(long timeMillis, DateFormat format);

  protected DateGrouping(ChangeGrouping child) {
    this.child = child;
  }

  /**
   * Prepare a list of groups to display.
   *
   * @param list           the changes to group.
   * @param comparator     the display order.
   * @param dateFormat     the format for displayed date headers.
   * @return a list of ChangeGroups.
   */
  @Override
  @NotNull
  public final List group(@NotNull List list, @Nullable Comparator comparator, @NotNull DateFormat dateFormat) {
    // Groups are returned newest period first, because the ascending keys are reversed.
    Map<Long, List<ChangeList>> byPeriod = bucketByPeriod(list);
    List<Long> sorted = new ArrayList<Long>(byPeriod.keySet());
    Collections.sort(sorted);
    Collections.reverse(sorted);
    List<ChangeGroup> groups = new ArrayList<ChangeGroup>();
    for (Long period : sorted) {
      // Copies the bucket so the child grouping and ChangeGroup get their own lists.
      List changes = new ArrayList(byPeriod.get(period));
      List childGroups = (child != null)
        ? child.group(new ArrayList(changes), comparator, dateFormat)
        : Collections.emptyList();
      // When the child produced subgroups, the changes are left out here so each change appears
      // only once, inside the subgroups.
      if (childGroups.size() > 0) {
        changes.clear();
      }
      // The label is computed from the period start, not from any single change time.
      groups.add(new ChangeGroup(childGroups, changes,
        label(period, dateFormat)));
    }

    return groups;
  }

  /*
   * Group the change lists so that change lists with the same start of the period are
   * in the same list in the Map. For example if changes(s) happened in the same
   * year and this is what we are grouping by, then we are getting the entry in the
   * Map mapped from Long representing the start of the year to the list of changes
   * in that year.
   */
  private Map<Long, List<ChangeList>> bucketByPeriod(List lists) {
    Map<Long, List<ChangeList>> result = new HashMap<Long, List<ChangeList>>();
    for (Object o : lists) {
      ChangeList to = (ChangeList) o;
      // Every element must be a ChangeList, or the cast fails. Buckets keep the input order.
      Long period = new Long(startOf(to.getTime()));
      List<ChangeList> l = result.get(period);
      if (l == null) {
        l = new LinkedList<ChangeList>();
        result.put(period, l);
      }
      l.add(to);
    }
    return result;
  }
}
