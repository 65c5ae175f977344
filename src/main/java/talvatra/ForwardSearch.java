/*
 * Forward search from the top-left corner, reaching each diagonal by a right or down move and then
 * following matches toward higher indices.
 */
package talvatra;

class ForwardSearch extends DiagonalSearch {
  public ForwardSearch(int length1, int length2) {
    super(new DiagonalArray(length1 + length2));
  }

  @Override
  protected int nextFurthest(DiagonalArray array, int k, int d) {
    // On the edge k = -d the step comes down from k+1; on k = d it comes right from k-1; otherwise
    // the larger x wins, ties going to k-1.
    return k != -d && (k == d || array.get(k - 1) >= array.get(k + 1)) ? array.get(k - 1) + 1 : array.get(k + 1);
  }

  @Override
  protected int followSnake(Sequence sequence, int x, int y) throws CancelledException {
    while (x < sequence.length1() && y < sequence.length2() && sequence.matches(x + 1, y + 1)) {
      ++x;
      ++y;
    }

    return x;
  }

  @Override
  protected final void initialize(Sequence sequence, DiagonalArray array) {
    // Seeding diagonal 1 with 0 makes the first step on diagonal 0 start at (0, 0).
    array.set(1, 0);
  }

  public int distance(int k) {
    return this.furthestX(k) + this.furthestY(k);
  }
}
