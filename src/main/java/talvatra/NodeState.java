package talvatra;

/**
 * Fixed set of node states, each with a label and a one-character symbol.
 */
public final class NodeState {

  /**
   * PRESENT uses a blank symbol, IGNORED 'i' and ABSENT 'x'.
   */
  public static final NodeState PRESENT = new NodeState("present", ' ');
  public static final NodeState IGNORED = new NodeState("ignored", 'i');
  public static final NodeState ABSENT = new NodeState("absent", 'x');

  private final String label;
  private final char symbol;

  private NodeState(String label, char symbol) {
    this.label = label;
    this.symbol = symbol;
  }

  @Override
  public String toString() {
    return label;
  }
}
