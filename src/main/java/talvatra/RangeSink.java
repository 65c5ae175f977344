/*
 * Receives one inclusive index range on each of two sides.
 */
package talvatra;

public interface RangeSink {
  void accept(int start1, int end1, int start2, int end2);
}
