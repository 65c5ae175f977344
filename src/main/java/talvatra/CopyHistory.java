/*
 * Remembers up to ten recent copy operations as from/to URL pairs, newest first, and persists them
 * under the key "fromTos". add ignores copies onto the same URL and exact repeats. The query
 * methods return the targets of all entries or of one source. Entries read back with a missing end
 * are dropped.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CopyHistory implements Persistable {
  private final List entries = new ArrayList();

  public List allTargetsExcept(SvnUrl exclude) {
    List res = new ArrayList();
    Iterator iter = this.entries.iterator();

    while(iter.hasNext()) {
      FromToPair entry = (FromToPair)iter.next();
      res.add(entry.getTo());
    }

    // List.remove drops only the first equal element, so a target stored in several entries still
    // appears for each remaining entry.
    res.remove(exclude);
    return res;
  }

  public void add(@NotNull SvnUrl from, @NotNull SvnUrl to) {
    if (!from.equals(to)) {
      Iterator iter = this.entries.iterator();

      FromToPair pair;
      // Scans for an identical pair; finding one returns without change, so an existing entry
      // keeps its position and is not moved to the front.
      do {
        if (!iter.hasNext()) {
          // Inserting at index 0 keeps the newest first; the trim below then drops the oldest,
          // e.g. an eleventh distinct add removes the entry at index 10.
          this.entries.add(0, FromToPair.of(from, to));
          int maxEntries = 10;

          while(this.entries.size() > maxEntries) {
            this.entries.remove(this.entries.size() - 1);
          }

          return;
        }

        pair = (FromToPair)iter.next();
      } while(!pair.getFrom().equals(from) || !pair.getTo().equals(to));

    }
  }

  public List targetsFrom(SvnUrl url) {
    List res = new ArrayList();
    Iterator iter = this.entries.iterator();

    while(iter.hasNext()) {
      FromToPair pair = (FromToPair)iter.next();
      if (pair.getFrom().equals(url)) {
        res.add(pair.getTo());
      }
    }

    // Drops a self-target: add never records one, but entries read from storage are not checked
    // for it.
    res.remove(url);
    return res;
  }

  @Override
  public void write(@NotNull PropertyWriter writer) throws PersistenceException {
    writer.writeList("fromTos", this.entries);
  }

  @Override
  public void read(@NotNull PropertyReader2 reader) throws PersistenceException {
    // readList fills the existing list; the loop below then removes pairs whose from or to came
    // back null.
    reader.readList("fromTos", this.entries);
    Iterator iter = this.entries.iterator();

    while(iter.hasNext()) {
      FromToPair pair = (FromToPair)iter.next();
      if (pair.getFrom() == null || pair.getTo() == null) {
        iter.remove();
      }
    }

  }
}
