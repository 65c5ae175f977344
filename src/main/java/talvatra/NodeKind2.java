/*
 * Maps node kinds to three shared labelled instances; any kind other than DIR or FILE, null
 * included, becomes UNKNOWN.
 */
package talvatra;

public final class NodeKind2 {
  public static final NodeKind2 DIRECTORY = new NodeKind2("directory");
  public static final NodeKind2 FILE = new NodeKind2("file");
  public static final NodeKind2 UNKNOWN = new NodeKind2("unknown");
    private final String label;

  public static NodeKind2 of(NodeKindType kind) {
    if (kind == NodeKindType.DIR) return DIRECTORY;
    if (kind == NodeKindType.FILE) return FILE;
    return UNKNOWN;
  }

  private NodeKind2(String s) {
    this.label = s;
  }

  @Override
  public String toString() {
    return this.label;
  }
}
