/*
 * Mutable holder for one snake's start and end points, reused across searches; set rejects
 * negative coordinates and an end before the start.
 */
package talvatra;

class Snake {
  private int startX, startY, endX, endY;

  public Snake() {
  }

  public int getStartX() {
    return this.startX;
  }

  public int getStartY() {
    return this.startY;
  }

  public int getEndX() {
    return this.endX;
  }

  public int getEndY() {
    return this.endY;
  }

  public void clear() {
    // Leaves a zero-length snake at the origin.
    this.startX = this.startY = this.endX = this.endY = 0;
  }

  public void set(int startX, int startY, int endX, int endY) {
    Assert.check(0 <= startX && startX <= endX);

    Assert.check(0 <= startY && startY <= endY);

    this.startX = startX;
    this.startY = startY;
    this.endX = endX;
    this.endY = endY;
  }
}
