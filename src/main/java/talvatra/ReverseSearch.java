/*
 * Reverse search from the bottom-right corner toward (0, 0), on diagonals centred on delta =
 * length1 - length2, which initialize takes from the sequence passed to reset.
 */
package talvatra;

final class ReverseSearch extends DiagonalSearch {
  private int diagonal;
  private int length1;
  private int length2;

  public ReverseSearch(int length1, int length2) {
    super(new DiagonalArray(length1 + length2));
  }

  @Override
  protected int nextFurthest(DiagonalArray array, int k, int d) {
    // On the edge k - delta = d the step keeps x from k-1; on k - delta = -d it moves left from
    // k+1; otherwise the smaller x wins.
    return k - this.diagonal != d && (k - this.diagonal == -d || array.get(k + 1) <= array.get(k - 1)) ? array.get(k + 1) - 1 : array.get(k - 1);
  }

  @Override
  protected int followSnake(Sequence sequence, int x, int y) throws CancelledException {
    // Tests the pair just left of and above (x, y), in 1-based indices, before stepping back.
    while (x > 0 && y > 0 && sequence.matches(x, y)) {
      --x;
      --y;
    }

    return x;
  }

  @Override
  protected void initialize(Sequence sequence, DiagonalArray array) {
    this.length1 = sequence.length1();
    this.length2 = sequence.length2();
    this.diagonal = this.length1 - this.length2;
    array.setBase(this.diagonal);
    // Seeding diagonal delta - 1 with length1 makes the first step start at (length1, length2).
    array.set(this.diagonal - 1, this.length1);
  }

  public int distance(int k) {
    // Steps back from the bottom-right corner.
    return this.length1 - this.furthestX(k) + (this.length2 - this.furthestY(k));
  }
}
