package talvatra;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Group changes by month.
 */
public final class MonthGrouping extends DateGrouping {

  /**
   * Shared mutable calendar; startOf, label and monthIndex all reset and reuse it, so one instance
   * must not be used from several threads.
   */
  private final Calendar calendar = Calendar.getInstance(); // not thread save!

  /**
   * Month names come from the default locale at construction time.
   */
  private final String[] monthNames = new DateFormatSymbols().getMonths();

  public MonthGrouping(ChangeGrouping child) {
    super(child);
  }

  /**
   * Returns the first millisecond of the given
   * time's month.
   *
   * @param base the reference time
   * @return first millisecond of the month
   */
  @Override
  protected long startOf(long base) {
    // Clearing the time fields and then the day gives the first millisecond of the month in the
    // calendar's time zone.
    calendar.setTimeInMillis(base);
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    return calendar.getTimeInMillis();
  }

  @Override
  protected String label(long base, DateFormat format) {
    return monthName(base);
  }

  private int monthIndex(long time) {
    calendar.setTimeInMillis(time);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);

    // Gives a running month number. For example, year 2 and month 3 give 27.
    return year * 12 + month;
  }

  private String monthName(long time) {
    // Taking the value modulo 12 drops the year part again. For example, 27 % 12 = 3, the fourth
    // name.
    int monthIndex = monthIndex(time) % 12;
    return monthNames[monthIndex];
  }
}
