/*
 * A closed set of three layout kinds; the private constructor means they are compared by identity,
 * and toString gives the lower-case label.
 */
package talvatra;

public final class LayoutType {
  public static final LayoutType TRUNK = new LayoutType("trunk");
  public static final LayoutType BRANCH = new LayoutType("branch");
  public static final LayoutType TAG = new LayoutType("tag");

  private final String label;

  private LayoutType(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
