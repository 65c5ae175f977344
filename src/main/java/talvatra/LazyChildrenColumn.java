/*
 * Fills a change list's cell by handing its path and message to a replaceable LogMessageHandler,
 * which writes back through a ForwardingProgressListener into the progress sink after the message
 * type is set from the change list's status. renderNode takes the same route, and getText throws,
 * so text arrives only through populate.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Column whose cell text is fetched through a {@link LogMessageHandler}.
 */
public final class LazyChildrenColumn extends TableColumn {

  private LogMessageHandler fetcher = new LogEntryWriter();

  public LazyChildrenColumn(@NotNull TableContext context) {
    super(context);
  }

  @Override
  public void populate(@NotNull TreeNode node, @NotNull CellContext cellContext, @NotNull ProgressSink2 monitor) {
    // Only the rows of change lists have a message; other rows, such as their changed paths, get none.
    if (!(node.getUserObject() instanceof ChangeList)) {
      return;
    }
    ChangeList changeList = (ChangeList) node.getUserObject();

    // A modified change list is marked as info, an unmodified but unversioned one as a warning,
    // and any other keeps the sink's current type.
    if (context.getNodeStatus(changeList) == NodeStatus2.MODIFIED) {
      monitor.setMessageType(MessageType.INFO);
    } else if (!context.isVersioned(changeList)) {
      monitor.setMessageType(MessageType.WARNING);
    }

    // The fetcher is a LogEntryWriter until setFetcher replaces it.
    fetcher.handle(changeList.getPath(), changeList.getMessage(), false, new ForwardingProgressListener(this, monitor));
  }

  @Override
  @NotNull
  protected String getText(@NotNull ChangeList changeList) {
    throw new UnsupportedOperationException();
  }

  public void setFetcher(LogMessageHandler fetcher) {
    this.fetcher = fetcher;
  }

  @Override
  public CellValue getCell(@NotNull TreeNode node, @NotNull CellContext cellContext) {
    return super.getCell(node, cellContext);
  }

  @Override
  public void renderNode(@NotNull RootNode node, @NotNull CellContext cellContext, @NotNull ProgressSink2 monitor) {
    populate((TreeNode) node, cellContext, monitor);
  }
}
