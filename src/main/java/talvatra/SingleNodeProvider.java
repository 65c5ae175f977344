package talvatra;

/**
 * Diff provider for one change entry. Its key is the entry's path, and each setup wraps the
 * entry's diff source with ContentMode.NONE on both sides, ignoring the refresh flag and change
 * set.
 */
final class SingleNodeProvider implements NodeDiffProvider {
  private final ChangeEntry node;
  private final ViewContext context;

  public SingleNodeProvider(ChangeEntry node, ViewContext context) {
    this.node = node;
    this.context = context;
  }

  @Override
  public EntryPath getKey() {
    return node.getPath();
  }

  @Override
  public DiffSetup createSetup(boolean isRefresh, ChangeSet changeset) {
    DiffSource s = node.createDiffSource(context);
    return new DiffSetup(s, ContentMode.NONE, ContentMode.NONE);
  }
}
