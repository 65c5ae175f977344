/*
 * Reports the matching runs of a Sequence by divide and conquer: each section is split at a middle
 * snake, the snake is reported, and the parts before and after are handled recursively. One
 * SubSequence window and one MiddleSnakeFinder serve every level, so each level copies the snake
 * coordinates and its window before recursing and restores the window afterwards. The sink gets
 * 0-based inclusive ranges of the base sequence, in ascending order.
 */
package talvatra;

public class RecursiveDiff {
  private final Sequence sequence;
  private final RangeSink sink;
  private final MiddleSnakeFinder snakeFinder;

  public RecursiveDiff(Sequence sequence, RangeSink sink, int DMAX) {
    // A fallback split happens only once D reaches DMAX, so with DMAX at least 2 it returns at
    // least 3 and the D == 1 branch below only sees a real meeting.
    Assert.check(DMAX >= 2);

    this.sequence = sequence;
    this.sink = sink;
    this.snakeFinder = new MiddleSnakeFinder(sequence.length1(), sequence.length2(), DMAX);
  }

  public void diff() throws CancelledException {
    SubSequence subSequence = new SubSequence(this.sequence);
    this.diffSection(subSequence);
  }

  private void diffSection(SubSequence subSequence) throws CancelledException {
    int length1 = subSequence.length1();
    int length2 = subSequence.length2();
    // A section with an empty side holds no matches and reports nothing.
    if (length1 >= 1 && length2 >= 1) {
      int D = this.snakeFinder.findMiddleSnake(subSequence);
      if (D > 0) {
        // Read before recursing, since recursive calls overwrite the shared result.
        int startX = this.snakeFinder.getResult().getStartX();
        int startY = this.snakeFinder.getResult().getStartY();
        int endX = this.snakeFinder.getResult().getEndX();
        int endY = this.snakeFinder.getResult().getEndY();
        if (D == 1) {
          // One extra element on side 2: for "ab" against "axb" the snake is (1,2)-(2,3), giving
          // the runs 1..1 against 1..1 and 2..2 against 3..3.
          if (length2 == length1 + 1) {
            this.emitRange(subSequence, 1, startX, 1, startY - 1);
            this.emitRange(subSequence, startX + 1, endX, startY + 1, endY);
          } else if (length1 == length2 + 1) {
            this.emitRange(subSequence, 1, startX - 1, 1, startY);
            this.emitRange(subSequence, startX + 1, endX, startY + 1, endY);
          } else {
            Assert.check(false);
          }
        } else {
          int saveStartX = subSequence.getStartX();
          int saveStartY = subSequence.getStartY();
          int saveEndX = subSequence.getEndX();
          int saveEndY = subSequence.getEndY();

          try {
            // The part before the snake, in base positions.
            subSequence.setWindow(saveStartX, saveStartX + startX - 1, saveStartY, saveStartY + startY - 1);
            this.diffSection(subSequence);
            // Restored so emitRange converts the snake against this section's corner.
            subSequence.setWindow(saveStartX, saveEndX, saveStartY, saveEndY);
            this.emitRange(subSequence, startX + 1, endX, startY + 1, endY);
            // The part after the snake begins at base position saveStartX + endX.
            subSequence.setWindow(saveStartX + endX - 1 + 1, saveEndX, saveStartY + endY - 1 + 1, saveEndY);
            this.diffSection(subSequence);
          } finally {
            // Restores the window even when cancellation interrupts the recursion.
            subSequence.setWindow(saveStartX, saveEndX, saveStartY, saveEndY);
          }
        }
      } else {
        // D == 0 means the whole section matches, reported as one range.
        this.emitRange(subSequence, 1, length1, 1, length2);
      }
    }
  }

  private void emitRange(SubSequence subSequence, int start1, int end1, int start2, int end2) throws CancelledException {
    // A matching run lies on one diagonal, so both sides need equal lengths; an empty run, one
    // past the end on both sides, passes and reports nothing.
    Assert.check(end1 - start1 == end2 - start2);

    if (start1 <= end1 && start2 <= end2) {
      for (int i = 0; i < end1 - start1; ++i) {
        Assert.check(subSequence.matches(start1 + i, start2 + i));
      }

      // Window position 2 with window start 5 is base position 6, sent to the sink as index 5.
      int rangeStart1 = subSequence.getStartX() + start1 - 1;
      int rangeEnd1 = subSequence.getStartX() + end1 - 1;
      int rangeStart2 = subSequence.getStartY() + start2 - 1;
      int rangeEnd2 = subSequence.getStartY() + end2 - 1;
      this.sink.accept(rangeStart1 - 1, rangeEnd1 - 1, rangeStart2 - 1, rangeEnd2 - 1);
    }
  }
}
