/*
 * A labelled pair of inclusive index spans, one on each side, where a side may be empty with end
 * one below start; shift changes it in place, copy makes an independent one.
 */
package talvatra;

import java.util.Objects;

public class Range {
  public static Range copy(Range r) {
    return new Range(r.label, r.start1, r.end1, r.start2, r.end2);
  }

  public static boolean isSame(Range r1, Range r2) {
    // Labels are compared null-safely, so two null labels count as equal.
    return Objects.equals(r1.label, r2.label) &&
        r1.start1 == r2.start1 &&
        r1.end1 == r2.end1 &&
        r1.start2 == r2.start2 &&
        r1.end2 == r2.end2;
  }

  // Moves the range on both sides by the same offset.
  public static void shift(Range r, int d) {
    r.start1 += d;
    r.end1 += d;
    r.start2 += d;
    r.end2 += d;
  }

  private final String label;
  private int start1, end1, start2, end2;

  public Range(String label, int start1, int end1, int start2, int end2) {
    // At least one side must be non-empty; e.g. start1 3, end1 2 is allowed only if side 2 has
    // elements.
    Assert.check(start1 <= end1 || start2 <= end2);
    this.label = label;
    this.start1 = start1;
    this.end1 = end1;
    this.start2 = start2;
    this.end2 = end2;
  }

  @Override
  public String toString() {
    return "[" + this.start1 + "-" + this.end1 + " : " + this.start2 + "-" + this.end2 + " - " + this.label + "]";
  }

  public String getLabel() {
    return this.label;
  }

  public int getStart1() {
    return this.start1;
  }

  public int getEnd1() {
    return this.end1;
  }

  public int getLength1() {
    // An empty side gives 0, e.g. start 3, end 2.
    return this.end1 - this.start1 + 1;
  }

  public int getStart2() {
    return this.start2;
  }

  public int getEnd2() {
    return this.end2;
  }

  public int getLength2() {
    return this.end2 - this.start2 + 1;
  }
}
