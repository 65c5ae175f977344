package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Sorted set of inclusive [from, to] ranges; add, remove and contains are synchronized.
 */
public final class RangeSet implements Persistable {
  /**
   * RevisionRange2 entries, sorted by start. Ranges that overlap or touch are merged when added.
   */
  private final List entries = new ArrayList();

  /**
   * Add [from, to] range to this set. May combine this range with
   * another range already in the set if they overlap.
   *
   * @param from lower endpoint. Inclusive.
   * @param to   upper endpoint. Inclusive.
   * @return true if could be added.
   *         false if this range is already covered.
   */
  public synchronized boolean add(long from, long to) {
    RevisionRange2 toAdd = new RevisionRange2(from, to);
    // The first range goes in directly, with nothing to search or merge.
    if (entries.isEmpty()) {
      entries.add(toAdd);
      return true;
    }

    // A negative result encodes an insertion point. For example, -3 means insert at index 2.
    int addPos = Collections.binarySearch(entries, toAdd, new RangeStartComparator());
    int checkPos = addPos >= 0 ? addPos : -(addPos + 1) - 1;
    if (addPos < 0) addPos = -(addPos + 1);
    // Compares against the entry with the same start, or the entry just before the insertion
    // point.
    RevisionRange2 largest = (RevisionRange2) entries.get(Math.max(checkPos, 0));
    if (largest.getFrom() <= toAdd.getFrom() && toAdd.getTo() <= largest.getTo()) {
      return false;
    }

    entries.add(addPos, toAdd);
    // merge with the preceding range if they touch, then keep merging forward
    int b = mergeAt(addPos - 1) ? (addPos - 1) : addPos;
    while (mergeAt(b)) {
    }
    return true;
  }

  /**
   * Remove [from, to] from this set, cutting overlapping ranges as needed.
   */
  public synchronized boolean remove(long from, long to) {
    // Finds the range at or before from; when the start is not exact, the index steps back one,
    // possibly to -1.
    int startAt = Collections.binarySearch(entries, new RevisionRange2(from, from), new RangeStartComparator());
    if (startAt < 0) startAt = -(startAt + 1) - 1; // rewind 1 position
    int endAt = Collections.binarySearch(entries, new RevisionRange2(to, to), new RangeEndComparator());
    // endAt is the first range whose end is at or after to, possibly entries.size().
    if (endAt < 0) endAt = -(endAt + 1);
    if (startAt > endAt) return false;
    // delete intermediate ranges
    while (startAt + 1 < endAt) {
      entries.remove(startAt + 1);
      endAt--;
    }
    // both ends fall into the same range
    if (startAt == endAt) {
      RevisionRange2 original = (RevisionRange2) entries.get(startAt);
      entries.remove(startAt);
      if (original.getTo() > to) {
        // store after to
        RevisionRange2 after = new RevisionRange2(to + 1, original.getTo());
        // The part after to is added first so that inserting the part before it at the same index
        // keeps the order.
        entries.add(startAt, after);
      }
      if (original.getFrom() < from) {
        // store before from
        RevisionRange2 before = new RevisionRange2(original.getFrom(), from - 1);
        entries.add(startAt, before);
      }
      return true;
    }
    // boundary case: 'to' may be in another range
    if (endAt < entries.size()) {
      RevisionRange2 end = (RevisionRange2) entries.get(endAt);
      if (end.getFrom() <= to) {
        entries.remove(endAt);
        if (to < end.getTo()) {
          RevisionRange2 afterTo = new RevisionRange2(to + 1, end.getTo());
          entries.add(endAt, afterTo);
        }
      }
    }
    // boundary case: 'from' may be in another range
    if (startAt >= 0) {
      RevisionRange2 start = (RevisionRange2) entries.get(startAt);
      if (start.getTo() >= from) {
        entries.remove(startAt);
        if (start.getFrom() < from) {
          RevisionRange2 beforeFrom = new RevisionRange2(start.getFrom(), from - 1);
          entries.add(startAt, beforeFrom);
        }
      }
    }
    return true;
  }

  /**
   * Retrieve whether this set contains a range that contains [from, to] inclusive.
   */
  public synchronized boolean contains(long from, long to) {
    if (entries.size() == 0) return false;
    RevisionRange2 key = new RevisionRange2(from, from);
    // pos ends up at the last range starting at or before from; -1 means every range starts later.
    int pos = Collections.binarySearch(entries, key, new RangeStartComparator());
    if (pos < 0) {
      pos = -(pos + 1);
      pos--;
    }
    if (pos < 0) return false;
    if (pos >= entries.size()) pos = entries.size() - 1;
    RevisionRange2 value = (RevisionRange2) entries.get(pos);
    // True only when a single stored range covers both ends.
    return from >= value.getFrom() && to <= value.getTo();
  }

  /*
   * Merge entry at position i with entry at position i+1 to cover
   * the entire range, if the two ranges overlap. This method assumes
   * that the start of the entry at i is less than or equal to the
   * start of the entry at i+1.
   */
  private boolean mergeAt(int i) {
    if (i < 0 || i >= this.entries.size() - 1) return false;

    RevisionRange2 first = (RevisionRange2) this.entries.get(i);
    RevisionRange2 second = (RevisionRange2) this.entries.get(i + 1);
    Preconditions.check(second.getFrom() >= first.getFrom());
    // Ranges that touch are merged too. For example, [1,5] and [6,9] become [1,9].
    if (first.getTo() < second.getFrom() - 1) return false;
    this.entries.remove(i);
    // Removing twice at i removes first and then second, which has shifted down into i.
    this.entries.remove(i);
    long start = first.getFrom();
    // Taking the larger end handles a second range lying fully inside the first.
    long end = Math.max(first.getTo(), second.getTo());
    this.entries.add(i, new RevisionRange2(start, end));
    return true;
  }

  @Override
  public void writeSettings(@NotNull PropertyWriter writer) throws PersistenceException {
    writer.writeList("entries", entries);
  }

  @Override
  public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
    // Entries are read as stored, so stored data must already be sorted and merged.
    reader.readList("entries", entries);
  }
}
