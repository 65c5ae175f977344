/*
 * Offers the export dialog as a context action and, once the dialog completes, queues the export
 * job. create returns null when the context preferences are disabled, so callers must handle a
 * missing action. The item path exports the listed items relative to the first fallback node,
 * while the node path exports a single versioned node through a DeleteEntryProvider wrapped in a
 * DeleteProgressTask.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteDialogAction extends ContextAction {
  private final OptionsProvider optionsProvider;

  @Nullable
  public static DeleteDialogAction create(@NotNull final ActionState actionState,
                                          @NotNull final OptionsProvider optionsProvider,
                                          @NotNull final ActionContext context) {
    if (!context.getPrefs().isEnabled()) {
      return null;
    }

    return new DeleteDialogAction(actionState, optionsProvider, context);
  }

  private DeleteDialogAction(@NotNull final ActionState actionState,
                             @NotNull final OptionsProvider optionsProvider,
                             @NotNull final ActionContext context) {
    super(actionState, context);

    this.optionsProvider = optionsProvider;

    initialize();
  }

  @Override
  protected boolean isApplicable(final ItemList itemList, final NodeSet nodeSet) {
    // Applicable either for a selection with a common parent or for a single node that is allowed
    // and versioned.
    return (itemList.size() > 0 && itemList.getCommonParent() != null) ||
        (nodeSet.isAllowed(true) && nodeSet.isAllVersioned() && nodeSet.getSingle() != null);
  }

  @Override
  protected void performOnItems(final ActionState actionState, final ItemList itemList) {
    // Without a fallback node there is no base directory, so the action returns without showing
    // anything.
    final PathNode node = NodeUtils.firstNode(actionState.getFallback(false));
    if (node == null) {
      return;
    }

    final DeleteOptions options = this.optionsProvider.getOptions();
    final File targetFile = node.getLocation().getFile();
    // The same list feeds the dialog, which shows its count and disables the ignored-directories
    // option, and the ListEntryProvider that supplies the exported entries.
    final List files = itemList.getItems();
    final DeleteDialog dialog = new DeleteDialog(targetFile, files, options, context.getTree());
    dialog.show(new BackgroundTask() {
      @Override
      protected void run() {
        final CommitTask task = dialog.createExporter(new ListEntryProvider(files));
        context.getRunnableQueue().submit(task);
      }
    });
  }

  @Override
  protected void performOnNodes(final ActionState actionState, final NodeSet nodeSet) {
    final DeleteOptions options = this.optionsProvider.getOptions();
    // checkNotNull relies on isApplicable having required a single node; the empty list makes the
    // dialog show the no-selection text and keeps the ignored-directories option available.
    final RepositoryLocation location = ((PathNode) Checks.checkNotNull(nodeSet.getSingle())).getLocation();
    final File targetFile = location.getFile();
    final DialogDisplayer displayer = context.getTree();
    final DeleteDialog dialog = new DeleteDialog(targetFile, Collections.EMPTY_LIST, options, displayer);
    dialog.show(new BackgroundTask() {
      @Override
      protected void run() {
        final DeleteEntryProvider entryProvider = new DeleteEntryProvider();
        final CommitTask task = dialog.createExporter(entryProvider);

        final DeleteProgressTask progressTask = new DeleteProgressTask(location, context.getItemRevision(), displayer, task,
            entryProvider);

        context.getRunnableQueue().submit(progressTask);
      }
    });
  }

}
