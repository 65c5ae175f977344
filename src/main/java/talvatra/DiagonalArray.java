/*
 * Each k maps to slot offset - base + k of a fixed array of 2*offset+1 ints, so only diagonals
 * base-offset through base+offset are valid.
 */
package talvatra;

// Values indexed by diagonal k, relative to a movable base diagonal.
class DiagonalArray {
  private final int[] values;
  private final int offset;
  private int base;

  public DiagonalArray(int offset) {
    this.offset = offset;
    this.values = new int[2 * offset + 1];
  }

  public void set(int k, int x) {
    Assert.check(-this.offset + this.base <= k && k <= this.offset + this.base);

    // With offset 3 and base 2, diagonal 2 lands in slot 3 and diagonal -1 in slot 0.
    this.values[this.offset - this.base + k] = x;
  }

  public int get(int k) {
    Assert.check(-this.offset + this.base <= k && k <= this.offset + this.base);

    int result = this.values[this.offset - this.base + k];
    Assert.check(result != Integer.MAX_VALUE);

    return result;
  }

  public void setBase(int base) {
    this.base = base;
  }
}
