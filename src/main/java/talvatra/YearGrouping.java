package talvatra;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Group changes by year.
 */
public final class YearGrouping extends DateGrouping {
  /**
   * Per-instance calendar reused by every call; it must not be used from several threads.
   */
  private final Calendar calendar = Calendar.getInstance(); // not thread save!

  public YearGrouping(ChangeGrouping child) {
    super(child);
  }

  /**
   * Returns the first millisecond of the given
   * time's year.
   *
   * @param base the reference time
   * @return first millisecond of the year
   */
  @Override
  protected long startOf(long base) {
    // Clears the time fields, then sets the day to 1 and the month to 0, which gives the first
    // millisecond of January 1.
    calendar.setTimeInMillis(base);
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    calendar.set(Calendar.MONTH, 0);
    return calendar.getTimeInMillis();
  }

  @Override
  protected String label(long base, DateFormat format) {
    return "Year " + yearOf(base);
  }

  private int yearOf(long time) {
    calendar.setTimeInMillis(time);
    return calendar.get(Calendar.YEAR);
  }

}
