/*
 * Context action that locks selected items: it applies only when every target has a lockable
 * status, asks for a comment and the recursive and force flags, and then runs a LockOperation
 * through ChangeExecutor. Node selections are rejected by throwing.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class LockAction extends ContextAction {
  private final MessageTextPanelFactory messagePanelFactory;

  public LockAction(@NotNull final ActionState actionState,
                    @NotNull final ActionContext context,
                    @NotNull final MessageTextPanelFactory messagePanelFactory) {
    super(actionState, context);
    this.messagePanelFactory = messagePanelFactory;

    initialize();
  }

  /**
   * Node sets play no part; only the item targets decide applicability.
   */
  @Override
  protected boolean isApplicable(final ItemList items, final NodeSet nodes) {
    return items.containsAllTargets(LockOperation.LOCKABLE_STATUSES);
  }

  @Override
  protected void performOnItems(final ActionState actionState, final ItemList items) {
    final DialogDisplayer dialogDisplayer = context.getTree();

    final LockDialog dialog = new LockDialog(this.messagePanelFactory, dialogDisplayer);
    dialog.show(new BackgroundTask() {
      @Override
      protected void run() {
        final String comment = dialog.getComment();
        final boolean recursive = dialog.isRecursive();
        final boolean force = dialog.isForce();

        ChangeExecutor.execute(context, new LockOperation(PathCollector.collect(items.getItems(), false, true), comment, recursive, force, context, context.getRoot()), MessageCatalog.get("Lock"));
      }
    });
  }

  @Override
  protected void performOnNodes(final ActionState actionState, final NodeSet nodes) {
    throw new FrameException();
  }
}
