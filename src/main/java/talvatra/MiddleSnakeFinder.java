/*
 * Finds a middle snake by running the forward and reverse searches in alternation, one edit step D
 * at a time, over the same Sequence. Each round advances the forward search on every second
 * diagonal in -D..D, then the reverse search on the same diagonals shifted by delta, checking
 * after each step whether the two have met. The snake goes into a single reused result object that
 * each call clears, so the caller must read it before calling again. The return value is the edit
 * count implied by where the searches met.
 */
package talvatra;

class MiddleSnakeFinder {
  /**
   * Give-up limit taken from DMAX, distinct from the local bound inside findMiddleSnake.
   */
  private final int maxD;
  private final ForwardSearch forwardSearch;
  private final ReverseSearch reverseSearch;
  private final Snake result;

  public MiddleSnakeFinder(int length1, int length2, int DMAX) {
    this.maxD = DMAX;
    this.forwardSearch = new ForwardSearch(length1, length2);
    this.reverseSearch = new ReverseSearch(length1, length2);
    this.result = new Snake();
  }

  public Snake getResult() {
    return this.result;
  }

  // Runs the forward and reverse searches until they overlap; gives up after maxD steps
  // and splits at the furthest point reached.
  public int findMiddleSnake(Sequence sequence) throws CancelledException {
    this.result.clear();
    this.forwardSearch.reset(sequence);
    this.reverseSearch.reset(sequence);
    int delta = sequence.length1() - sequence.length2();

    // The searches meet within half the total length: lengths 3 and 4 give ceil(7/2) = 4, so D
    // runs 0 to 4.
    int maxD = (int) Math.ceil(((double) sequence.length1() + (double) sequence.length2()) / 2.0D);
    for (int D = 0; D <= maxD; ++D) {
      int k;
      // Steps of 2 because D moves reach only every second diagonal; the order starts at +D when
      // delta is non-negative and at -D otherwise.
      for (k = delta >= 0 ? D : -D; delta >= 0 ? k >= -D : k <= D; k += delta >= 0 ? -2 : 2) {
        this.forwardSearch.advance(sequence, D, k);
        // Forward meets are only tested on diagonals the reverse search already covered in D-1
        // rounds.
        if (inForwardRange(delta, k, D) && this.overlaps(k)) {
          recordSnake(this.result, this.forwardSearch, k);
          // D forward moves plus D-1 reverse moves.
          return 2 * D - 1;
        }
      }

      for (k = delta >= 0 ? -D : D; delta >= 0 ? k <= D : k >= -D; k += delta >= 0 ? 2 : -2) {
        // Reverse diagonals are centred on delta, because the reverse search starts at the
        // bottom-right corner on diagonal length1 - length2.
        int revK = k + delta;
        this.reverseSearch.advance(sequence, D, revK);
        if (inReverseRange(delta, k, D) && this.overlaps(revK)) {
          recordSnake(this.result, this.reverseSearch, revK);
          // D moves in each direction.
          return 2 * D;
        }
      }

      // Checked after both phases, so the give-up round still tries both searches first.
      if (D >= this.maxD) {
        return this.fallbackSplit(sequence, D, delta);
      }
    }

    Assert.check(false);
    return 0;
  }

  private boolean overlaps(int k) {
    // The searches meet when forward progress on a diagonal reaches or passes where the reverse
    // search stands on it.
    return this.forwardSearch.furthestX(k) >= this.reverseSearch.furthestX(k);
  }

  private int fallbackSplit(Sequence sequence, int D, int delta) {
    // Keeps whichever search got farther from its own corner and records a zero-length snake
    // there, so the caller splits the problem at that point.
    int fk = this.bestForward(D, delta);
    int rk = this.bestReverse(D, delta);
    // Ties go to the reverse point.
    if (this.forwardSearch.distance(fk) > this.reverseSearch.distance(rk)) {
      int x = this.forwardSearch.furthestX(fk);
      int y = this.forwardSearch.furthestY(fk);
      this.result.set(x, y, x, y);
      return 2 * D - 1;
    } else {
      int x = this.reverseSearch.furthestX(rk);
      int y = this.reverseSearch.furthestY(rk);
      if (x < 0 || y < 0) {
        this.reverseSearch.printGrid(sequence, -D + delta, D + delta);
      }

      this.result.set(x, y, x, y);
      return 2 * D;
    }
  }

  private int bestForward(int D, int delta) {
    int k;
    int best;
    // Ties keep the earliest diagonal scanned; with no progress at all diagonal 0 is returned.
    int bestK = best = 0;

    for (k = delta >= 0 ? D : -D; delta >= 0 ? k >= -D : k <= D; k += delta >= 0 ? -2 : 2) {
      int dist = this.forwardSearch.distance(k);
      if (dist > best) {
        best = dist;
        bestK = k;
      }
    }

    return bestK;
  }

  private int bestReverse(int D, int delta) {
    int k;
    int best = 0;
    // Defaults to delta, the reverse search's start diagonal.
    int bestK = delta;

    for (k = delta >= 0 ? -D : D; delta >= 0 ? k <= D : k >= -D; k += delta >= 0 ? 2 : -2) {
      int revK = k + delta;
      int dist = this.reverseSearch.distance(revK);
      if (dist > best) {
        best = dist;
        bestK = revK;
      }
    }

    return bestK;
  }

  public static void recordSnake(Snake result, DiagonalSearch search, int k) {
    // min and max order the endpoints because the reverse search moves toward lower indices:
    // current point (5,4) with furthest (3,2) gives the snake (3,2)-(5,4).
    result.set(Math.min(search.furthestX(k), search.getCurX()), Math.min(search.furthestY(k), search.getCurY()),
        Math.max(search.furthestX(k), search.getCurX()), Math.max(search.furthestY(k), search.getCurY()));
  }

  private static boolean inForwardRange(int delta, int k, int D) {
    // True when k lies within D-1 of delta, the diagonals the reverse search reached in its
    // previous round.
    return k >= delta - (D - 1) && k <= delta + (D - 1);
  }

  private static boolean inReverseRange(int delta, int k, int D) {
    // True when delta + k lies in -D..D, the diagonals the forward search reached this round.
    return delta + k >= -D && delta + k <= D;
  }
}
