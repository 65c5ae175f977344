/*
 * Type-safe constants for directory node kinds; the private constructor makes these five instances
 * the only ones, so reference comparison is enough.
 */
package talvatra;

public final class NodeType {
  public static final NodeType ROOT = new NodeType("root");

  public static final NodeType TRUNK = new NodeType("trunk");

  public static final NodeType TAG = new NodeType("tag");

  public static final NodeType BRANCH = new NodeType("branch");

  public static final NodeType INTERMEDIATE = new NodeType("intermediate");

  private final String name;

  private NodeType(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
