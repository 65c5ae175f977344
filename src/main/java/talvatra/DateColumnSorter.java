/*
 * Formats and sorts saved credentials by their last-used time, for a column headed by the
 * last-used label. The generic formatValue and compareValues cast their arguments to
 * SavedCredentials and delegate to the typed methods. Comparison splits into a null-aware path and
 * a millisecond path, and the ascending flag is then applied by Comparisons.orderBy.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

final class DateColumnSorter extends ColumnSorter {
  private final DateFormat dateFormat;

  public DateColumnSorter(@NotNull DateFormat dateFormat) {
    super(UiLabels.getLastUsedAtLabel());
    if (dateFormat == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    this.dateFormat = dateFormat;
  }

  /**
   * Returns null rather than an empty string when the credential has never been used, so the
   * column shows no text for it.
   */
  public String formatDate(@NotNull SavedCredentials savedCredentials) {
    if (savedCredentials == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    Date lastUsedTime = savedCredentials.getLastUsedTime();
    if (lastUsedTime == null) {
      return null;
    }
    return this.dateFormat.format(lastUsedTime);
  }

  /**
   * The raw comparison never looks at the direction. Direction is applied afterwards, so
   * compareDateValues stays a single fixed ordering.
   */
  public int compareDates(@NotNull SavedCredentials savedCredentials, @NotNull SavedCredentials savedCredentials2, boolean ascending) {
    if (savedCredentials == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (savedCredentials2 == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    return Comparisons.orderBy(compareDateValues(savedCredentials, savedCredentials2), ascending);
  }

  /**
   * If either time is missing, the whole decision goes to compareNullable and getTime is never
   * called on a null Date. Otherwise epoch milliseconds are compared: times of 1000 and 2000 give
   * compare(1000, 2000).
   */
  private int compareDateValues(SavedCredentials savedCredentials, SavedCredentials savedCredentials2) {
    Date lastUsedTime = savedCredentials.getLastUsedTime();
    Date lastUsedTime2 = savedCredentials2.getLastUsedTime();
    if (lastUsedTime == null || lastUsedTime2 == null) {
      return Comparisons.compareNullable((Object) lastUsedTime, (Object) lastUsedTime2);
    }
    return Comparisons.compare(lastUsedTime.getTime(), lastUsedTime2.getTime());
  }

  @Override
  public String formatValue(@NotNull Object obj) {
    if (obj == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // The cast assumes the table holds only SavedCredentials rows. Any other object raises
    // ClassCastException.
    return formatDate((SavedCredentials) obj);
  }

  @Override
  public int compareValues(@NotNull Object obj, @NotNull Object obj2, boolean ascending) {
    if (obj == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (obj2 == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    return compareDates((SavedCredentials) obj, (SavedCredentials) obj2, ascending);
  }
}
