/*
 * Shared driver for a one-directional furthest-reaching search over diagonals k = x - y. reset
 * clears the remembered points and lets the subclass seed the diagonal array. Each advance asks
 * the subclass for the starting x on diagonal k from its neighbours, records that point as the
 * current one, follows the matching run with followSnake and stores where the run ends. The
 * current point and the stored furthest x together describe the snake just taken, which callers
 * read right after each advance.
 */
package talvatra;

abstract class DiagonalSearch {
  private final DiagonalArray furthest;
  private int curX, curY;
  private int prevX, prevY;
  private int snakeEndX, snakeEndY;

  public final int furthestX(int k) {
    return this.furthest.get(k);
  }

  public final int furthestY(int k) {
    // y follows from x because every point on diagonal k has x - y = k: x 5 on diagonal 2 gives y
    // 3.
    return this.furthest.get(k) - k;
  }

  public final int getCurX() {
    return this.curX;
  }

  public final int getCurY() {
    return this.curY;
  }

  protected DiagonalSearch(DiagonalArray furthest) {
    this.furthest = furthest;
  }

  public final void advance(Sequence sequence, int d, int k) throws CancelledException {
    this.prevX = this.snakeEndX;
    this.prevY = this.snakeEndY;
    int x = this.nextFurthest(this.furthest, k, d);
    int y = x - k;
    // The point before the snake is kept so callers can rebuild the snake from it and the stored
    // end.
    this.curX = x;
    this.curY = y;
    x = this.followSnake(sequence, x, y);
    y = x - k;
    // Stored only after the snake, so later steps build on snake ends.
    this.furthest.set(k, x);
    this.snakeEndX = x;
    this.snakeEndY = y;
  }

  public final void reset(Sequence sequence) {
    this.prevX = this.prevY = -1;
    this.snakeEndX = this.snakeEndY = -1;
    this.initialize(sequence, this.furthest);
  }

  protected abstract int nextFurthest(DiagonalArray array, int k, int d);

  protected abstract int followSnake(Sequence sequence, int x, int y) throws CancelledException;

  protected abstract void initialize(Sequence sequence, DiagonalArray array);

  public final void printGrid(Sequence sequence, int fromK, int toK) {
    StringBuffer[] gg = new StringBuffer[sequence.length2() + 1];

    for (int i = 0; i < gg.length; ++i) {
      gg[i] = new StringBuffer(sequence.length1() + 1);
      gg[i].append('.');

      for (int j = 0; j < sequence.length1(); ++j) {
        gg[i].append(i >= 1 && i <= sequence.length2() ? '*' : '.');
      }
    }

    for (int k = fromK; k <= toK; ++k) {
      int x = this.furthestX(k);
      int y = this.furthestY(k);
      if (x >= 0 && y >= 0 && y < gg.length && x < gg[y].length()) {
        gg[y].setCharAt(x, String.valueOf(Math.abs(k % 9)).charAt(0));
      }
    }
  }
}
