package talvatra;

/**
 * A placeholder directory node below a directory, labelled with a text.
 * It is never sorted.
 */
final class UnscannedNode extends DirectoryNode {

  private final String label;

  // --- Constructor ---

  public UnscannedNode(DirectoryNode parent, String label) {
    // Every placeholder shares the path "unscanned", so equal paths don't identify a single node.
    super(parent, RepoPath.parse("unscanned"));

    this.label = label;
  }

  // --- Getter ---

  @Override
  public String toString() {
    return getParent().toString() + " unscanned";
  }

  // --- DirectoryNode ---

  @Override
  public boolean isSorted() {
    // Always reports unsorted, even after sort has been called.
    return false;
  }

  // --- Other ---

  public String getLabel() {
    return label;
  }
}
