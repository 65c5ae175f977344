package talvatra;

import org.jetbrains.annotations.NotNull;

class NodeKeyFunction extends RowKeyProvider {

  final RevisionGraphPage panel;

  NodeKeyFunction(RevisionGraphPage panel, boolean useUrls) {
    super(useUrls);
    this.panel = panel;
  }

  protected String createKey(@NotNull final GraphNode node) {
    return node.getBranchName() + '\u0000' + node.getRevisionInfo().getAuthor();
  }

  @Override
  protected String getKey(@NotNull final Object row) {
    return createKey((GraphNode) row);
  }

}
