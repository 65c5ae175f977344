/*
 * Removes the selected log cache entries. It is enabled only while the selection model has a
 * selection. Running it collects the selected entries into a `CleanupProgressRunnable`, which
 * starts a `RemoveCacheTask` with this object's check list, cache, progress sink, refresher and
 * dialogs. If any selected entry is backed by a repository cache, a confirmation dialog is opened
 * first and the work is handed to it.
 */
package talvatra;

import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class CacheCleanupDialog extends SelectionDialog {

  final CheckList checkList;
  final ProgressSink progress;
  final Refreshable refreshable;
  final DialogDisplayer dialogs;
  final CacheSnapshot cache;

  public CacheCleanupDialog(@NotNull final SelectionModel selectionModel, final CheckList checkList, @NotNull final ProgressSink progress, final CacheSnapshot cache,
                            @NotNull final Refreshable refreshable, @NotNull final DialogDisplayer dialogs) {
    super(selectionModel);
    this.checkList = checkList;
    this.progress = progress;
    this.cache = cache;
    this.refreshable = refreshable;
    this.dialogs = dialogs;

    setLabel(LabelFormatter.toActionLabel(Texts.removeCacheText()));
    // Sets the initial enabled state right away; later changes come from the selection listener
    // `LogCacheDialog` registers.
    updateState();
  }

  @Override
  protected boolean accepts(@NotNull final SelectionModel selectionModel) {
    return (super.accepts(selectionModel) && selectionModel.hasSelection());
  }

  protected void execute(@NotNull final SelectionModel selectionModel) {
    final Set selectedEntries = selectionModel.getSelectedItems();
    Runnable r = new CleanupProgressRunnable(this, selectedEntries);
    confirmAndRun(selectedEntries, r);
  }

  // Entries backed by a repository cache need a confirmation before they are removed.
  private void confirmAndRun(final Set selectedEntries, final Runnable r) {
    for (Iterator iterator = selectedEntries.iterator(); iterator.hasNext(); ) {
      final CacheEntry entry = (CacheEntry) ((CacheEntry) iterator.next());
      if (entry.getEntryInfo() != null) {
        ConfirmDialog dialog = new ConfirmDialog(Texts.removeCacheText(), Texts.removeCacheMessage(), Texts.removeCacheDetail(), Texts.removeCacheText(), false, null, dialogs);
        dialog.open(new DeferredRunnable(this, r));
        return;
      }
    }

    r.run();
  }

  @Override
  protected void performAction(@NotNull final Object actionContext) {
    execute((SelectionModel) actionContext);
  }

  @Override
  protected boolean isEnabledFor(@NotNull final Object model) {
    return accepts((SelectionModel) model);
  }
}
