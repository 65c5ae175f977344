/*
 * Holds an inclusive pair of revision bounds, from and to, saved as two longs. The no-argument
 * constructor leaves both at zero so readSettings can fill the object, keeping the current value
 * for any missing key.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class RevisionRange2 implements Persistable {
  private long from;
  private long to;

  public RevisionRange2() {
  }

  public RevisionRange2(long from, long to) {
    this.from = from;
    this.to = to;
  }

  public long getFrom() {
    return from;
  }

  public long getTo() {
    return to;
  }

  @Override
  public void writeSettings(@NotNull PropertyWriter writer) {
    writer.writeLong("from", from);
    writer.writeLong("to", to);
  }

  @Override
  public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
    from = reader.readLong("from", from);
    to = reader.readLong("to", to);
  }
}
