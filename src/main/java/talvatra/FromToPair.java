/*
 * Persistable pair of source and target SVN URLs for one copy operation, written and read through
 * UrlPersistence under the keys "from" and "to". of fills both ends; newEmpty leaves both null
 * until read sets them.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class FromToPair implements Persistable {
  private SvnUrl from;
  private SvnUrl to;

  public static FromToPair of(@NotNull SvnUrl from, @NotNull SvnUrl to) {
    FromToPair res = new FromToPair();
    res.from = from;
    res.to = to;
    return res;
  }

  public static FromToPair newEmpty() {
    return new FromToPair();
  }

  private FromToPair() {
  }

  public SvnUrl getFrom() {
    return this.from;
  }

  public SvnUrl getTo() {
    return this.to;
  }

  @Override
  public void write(@NotNull PropertyWriter writer) {
    UrlPersistence.write(writer, "from", this.from);
    UrlPersistence.write(writer, "to", this.to);
  }

  @Override
  public void read(@NotNull PropertyReader2 reader) throws PersistenceException {
    // Either end can come back null; CopyHistory.read discards pairs where that happens.
    this.from = UrlPersistence.read(reader, "from", this.from);
    this.to = UrlPersistence.read(reader, "to", this.to);
  }
}
