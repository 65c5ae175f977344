package talvatra;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Group changes by week.
 */
public final class WeekGrouping extends DateGrouping {
  /**
   * Static, so all instances share this calendar and its state; it must not be used from several
   * threads.
   */
  private static final Calendar calendar = Calendar.getInstance(); // not thread save

  public WeekGrouping() {
    // Has no child grouping, so weeks are always the innermost level.
    super(null);
  }

  /**
   * Returns the first millisecond of the given
   * time's week.
   *
   * @param base the reference time
   * @return first millisecond of the week
   */
  @Override
  protected long startOf(long base) {
    calendar.setTimeInMillis(base);
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    // Moves back to the locale's first day of the week, as given by the calendar's
    // first-day-of-week setting.
    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
    return calendar.getTimeInMillis();
  }

  @Override
  protected String label(long time, DateFormat format) {
    return "week " + weekLabel(time);
  }

  private static String weekLabel(long time) {
    calendar.setTimeInMillis(time);
    int year = calendar.get(Calendar.YEAR);
    int week = calendar.get(Calendar.WEEK_OF_YEAR);
    // WEEK_OF_YEAR follows the calendar's week year, so the plain YEAR can differ from it near the
    // year boundary.
    if (week == 1 && calendar.get(Calendar.MONTH) > 0) {
      // a late December day in week 1 belongs to the next year
      year++;
    }
    else if (week >= 52 && calendar.get(Calendar.MONTH) == 0) {
      // an early January day in week 52 or 53 belongs to the previous year
      year--;
    }
    // Pads the week to two digits. For example, week 3 of 2020 gives "03, 2020".
    return week < 10
      ? "0" + week + ", " + year
      : "" + week + ", " + year;
  }
}
