/*
 * Holds a day count, 31 by default, and a revision cap, 50 by default, saved as two ints.
 * readSettings passes the current values as fallbacks, so a missing key keeps what the object
 * already holds. toModel copies both into a PeriodRange.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class PeriodSettings implements Persistable {
  public static PeriodRange toModel(PeriodSettings s) {
    return new PeriodRange(s.periodDays, s.revisionUpperLimit);
  }

  private int periodDays = 31;
  private int revisionUpperLimit = 50;

  public int getPeriodDays() {
    return periodDays;
  }

  public void setPeriodDays(int periodDays) {
    this.periodDays = periodDays;
  }

  public int getRevisionUpperLimit() {
    return revisionUpperLimit;
  }

  public void setRevisionUpperLimit(int revisionUpperLimit) {
    this.revisionUpperLimit = revisionUpperLimit;
  }

  @Override
  public void writeSettings(@NotNull PropertyWriter writer) {
    writer.writeInt("periodDays", periodDays);
    writer.writeInt("revisionUpperLimit", revisionUpperLimit);
  }

  @Override
  public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
    periodDays = reader.readInt("periodDays", periodDays);
    revisionUpperLimit = reader.readInt("revisionUpperLimit", revisionUpperLimit);
  }
}
