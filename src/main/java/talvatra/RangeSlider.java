/*
 * Normalises a sorted list of ranges over a SequencePair: it trims equal elements off each range,
 * joins touching neighbours, slides every range as far up as equal elements allow, then as far
 * down, letting the ShiftPreference pick among the positions passed and decide whether touching
 * neighbours join. The up pass appends to a new list in order, so its last element is always the
 * range just before the current one; the down pass does the same on the reversed list, so there
 * the last element is the range just after it. Ranges must be non-overlapping and increasing on
 * both sides.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class RangeSlider {
  // Joins ranges that directly follow each other on both sides.
  public static List merge(List ranges) {
    List result = new ArrayList();
    Iterator iterator = ranges.iterator();

    while (iterator.hasNext()) {
      Range a = (Range) iterator.next();

      if (result.isEmpty()) {
        result.add(a);
        continue;
      }

      Range b = (Range) result.get(result.size() - 1);
      // Input must be strictly increasing on both sides; touching ranges such as [2-3 : 5-6] then
      // [4-4 : 7-7] become [2-4 : 5-7] under the first label.
      Assert.check(b.getEnd1() < a.getStart1());
      Assert.check(b.getEnd2() < a.getStart2());

      if (b.getEnd1() + 1 == a.getStart1() && b.getEnd2() + 1 == a.getStart2()) {
        result.remove(result.size() - 1);
        result.add(new Range(b.getLabel(), b.getStart1(), a.getEnd1(), b.getStart2(), a.getEnd2()));
      } else result.add(a);
    }

    return result;
  }

  private final ShiftPreference preference;
  private final SequencePair sequence;

  public RangeSlider(SequencePair sequence, ShiftPreference preference) {
    Assert.checkNotNull(sequence);
    this.sequence = sequence;
    this.preference = preference;
  }

  public List slide(List canditates) throws CancelledException {
    // Empty input is answered with an immutable empty list.
    if (canditates.isEmpty()) return Collections.emptyList();

    // Trimmed first so merging and sliding work only on the unequal cores.
    canditates = this.trimCommon(canditates);
    canditates = merge(canditates);
    List ups = new ArrayList();

    for (int downs = 0; downs < canditates.size(); ++downs) {
      // Each range gets its successor as following context; the last one gets null.
      this.slideUp((Range) canditates.get(downs), (Range) (downs >= canditates.size() - 1 ? null : canditates.get(downs + 1)), ups);
    }

    canditates = ups;
    ups = new ArrayList();
    // The down pass runs back to front so each range slides toward a successor that has already
    // been placed.
    List tmp = RangeUtils.reversed(canditates);

    for (int result = 0; result < tmp.size(); ++result) {
      // In reversed order tmp.get(result + 1) is the range before this one in ascending order.
      this.slideDown((Range) tmp.get(result), (Range) (result >= canditates.size() - 1 ? null : (Range) tmp.get(result + 1)), ups);
    }

    // Reversed back into ascending order before the final trim.
    ups = this.trimCommon(RangeUtils.reversed(ups));
    canditates = ups;
    return canditates;
  }

  private void slideUp(Range firstSource, @Nullable Range secondSource, List result) throws CancelledException {
    Range range = firstSource;
    Range next;

    while (true) {
      // prevEnd is -1 with no predecessor, so a range may slide up to index 0.
      Range prev = result.size() > 0 ? (Range) result.get(result.size() - 1) : null;
      int prevEnd1 = prev != null ? prev.getEnd1() : -1;
      int prevEnd2 = prev != null ? prev.getEnd2() : -1;
      next = range;

      // Slides a copy so that range keeps the starting position for comparison and joining.
      Range r = Range.copy(range);
      Assert.check(r.getStart1() > prevEnd1);
      Assert.check(r.getStart2() > prevEnd2);
      Assert.check(r.getStart1() <= r.getEnd1() || r.getStart2() <= r.getEnd2());
      DebugAssert.check(prev == null || range.getStart1() - prev.getEnd1() == range.getStart2() - prev.getEnd2());
      DebugAssert.check(secondSource == null || secondSource.getStart1() - range.getEnd1() == secondSource.getStart2() - range.getEnd2());

      // One step up is allowed while a gap of at least one element remains above on both sides
      // and, on each non-empty side, isEqual1 or isEqual2 holds for the element before the start
      // and the last element; an empty side never blocks.
      while (r.getStart1() > prevEnd1 + 1 && r.getStart2() > prevEnd2 + 1 && (r.getStart1() > r.getEnd1() || this.sequence.isEqual1(r.getStart1() - 1, r.getEnd1())) && (
          r.getStart2() > r.getEnd2() || this.sequence.isEqual2(r.getStart2() - 1, r.getEnd2()))) {
        Range.shift(r, -1);

        // Each position passed is offered to the preference against the best so far, copied
        // because r keeps moving.
        if (this.preference.isBetter(next, r, prev, secondSource)) {
          next = Range.copy(r);
        }
      }

      // Stops unless the slide ended flush against the previous range on both sides.
      if (prev == null || r.getStart1() != prevEnd1 + 1 || r.getStart2() != prevEnd2 + 1) {
        break;
      }

      // The range touches the previous one: try joining them.
      Range outUp = new Range(prev.getLabel(), prev.getStart1(), r.getEnd1(), prev.getStart2(), r.getEnd2());

      // The joined range must beat the range as it stood; then it replaces prev in the result and
      // the loop slides it again.
      if (!this.preference.isBetter(range, outUp, prev, secondSource)) {
        break;
      }

      result.remove(result.size() - 1);
      range = outUp;
    }

    // Adds the original object when the chosen position is the starting one.
    if (next != range && !Range.isSame(next, range)) result.add(next);
    else result.add(range);
  }

  private void slideDown(Range firstSource, @Nullable Range secondSource, List result) throws CancelledException {
    Range range = firstSource;
    Range prev;

    while (true) {
      Range next = result.size() > 0 ? (Range) result.get(result.size() - 1) : null;
      // With no later range the limits are the sequence sizes, so a range may slide down to the
      // last index.
      int nextStart1 = next != null ? next.getStart1() : this.sequence.size1();
      int nextStart2 = next != null ? next.getStart2() : this.sequence.size2();
      prev = range;

      Range r = Range.copy(range);
      Assert.check(r.getEnd1() < nextStart1);
      Assert.check(r.getEnd2() < nextStart2);
      Assert.check(r.getStart1() <= r.getEnd1() || r.getStart2() <= r.getEnd2());
      DebugAssert.check(secondSource == null || range.getStart1() - secondSource.getEnd1() == range.getStart2() - secondSource.getEnd2());
      DebugAssert.check(next == null || next.getStart1() - range.getEnd1() == next.getStart2() - range.getEnd2());

      // Mirror of the up step: moves down while a gap remains below and, on each non-empty side,
      // the element after the end equals the first one.
      while (r.getEnd1() < nextStart1 - 1 && r.getEnd2() < nextStart2 - 1 && (r.getStart1() > r.getEnd1() || this.sequence.isEqual1(r.getStart1(), r.getEnd1() + 1)) && (
          r.getStart2() > r.getEnd2() || this.sequence.isEqual2(r.getStart2(), r.getEnd2() + 1))) {
        Range.shift(r, 1);

        // Context is passed as previous then following: secondSource is the range before this one,
        // next the one after.
        if (this.preference.isBetter(prev, r, secondSource, next)) {
          prev = Range.copy(r);
        }
      }

      if (next == null || r.getEnd1() + 1 != nextStart1 || r.getEnd2() + 1 != nextStart2) {
        break;
      }

      // The range touches the following one: try joining them.
      Range outDw = new Range(next.getLabel(), r.getStart1(), next.getEnd1(), r.getStart2(), next.getEnd2());

      // A winning join replaces the already placed successor, and the joined range is slid again.
      if (!this.preference.isBetter(range, outDw, secondSource, next)) {
        break;
      }

      result.remove(result.size() - 1);
      range = outDw;
    }

    // Adds the original object when the chosen position is the starting one.
    if (prev != range && !Range.isSame(prev, range)) result.add(prev);
    else result.add(range);
  }

  // Strips equal elements from both ends of each range; drops ranges that become empty.
  private List trimCommon(List ranges) throws CancelledException {
    List result = new ArrayList();
    Iterator iterator = ranges.iterator();

    while (iterator.hasNext()) {
      Range r = (Range) iterator.next();
      int x1 = r.getStart1();
      int y1 = r.getEnd1();
      int x2 = r.getStart2();
      int y2 = r.getEnd2();

      // Front pairs are stripped before back pairs: with isEqual(2,3) and isEqual(5,6), [2-5 :
      // 3-6] becomes [3-4 : 4-5].
      while (x1 <= y1 && x2 <= y2 && this.sequence.isEqual(x1, x2)) {
        ++x1;
        ++x2;
      }

      while (x1 <= y1 && x2 <= y2 && this.sequence.isEqual(y1, y2)) {
        --y1;
        --y2;
      }

      if (x1 <= y1 || x2 <= y2) {
        // An untouched range is kept as the same object.
        if (x1 == r.getStart1() && y1 == r.getEnd1() && x2 == r.getStart2() && y2 == r.getEnd2()) {
          result.add(r);
        } else {
          result.add(new Range(r.getLabel(), x1, y1, x2, y2));
        }
      }
    }

    return result;
  }
}
