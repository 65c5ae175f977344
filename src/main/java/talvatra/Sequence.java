/*
 * Two sides of given lengths with a pairwise match test that may cancel.
 */
package talvatra;

public interface Sequence {
  int length1();

  int length2();

  boolean matches(int index1, int index2) throws CancelledException;
}
