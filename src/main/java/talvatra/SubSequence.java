/*
 * Movable window onto a base Sequence, addressed 1-based from the window's own corner while
 * setWindow takes 1-based base positions; matches translates window indices to the base's 0-based
 * indices.
 */
package talvatra;

class SubSequence implements Sequence {
  private final Sequence base;
  private int startX;
  private int startY;
  private int endX;
  private int endY;

  public SubSequence(Sequence base) {
    this.base = base;
    this.setWindow(1, base.length1(), 1, base.length2());
  }

  public void setWindow(int startX, int endX, int startY, int endY) {
    // startX may equal endX + 1, giving an empty side of length 0.
    Assert.check(0 <= startX && startX <= endX + 1);

    Assert.check(endX <= base.length1());

    Assert.check(0 <= startY && startY <= endY + 1);

    Assert.check(endY <= base.length2());

    this.startX = startX;
    this.endX = endX;
    this.startY = startY;
    this.endY = endY;
  }

  @Override
  public int length1() {
    return this.endX - this.startX + 1;
  }

  @Override
  public int length2() {
    return this.endY - this.startY + 1;
  }

  @Override
  public boolean matches(int i, int j) throws CancelledException {
    Assert.check(1 <= i && i <= this.endX - this.startX + 1);

    Assert.check(1 <= j && j <= this.endY - this.startY + 1);

    // Subtracting 2 turns a 1-based window index into a 0-based base index: with startX 5, i = 2
    // reads base index 5.
    return this.base.matches(this.startX + i - 2, this.startY + j - 2);
  }

  public int getStartX() {
    return this.startX;
  }

  public int getEndX() {
    return this.endX;
  }

  public int getStartY() {
    return this.startY;
  }

  public int getEndY() {
    return this.endY;
  }
}
