/*
 * Receives the resolved checkout result and opens a CheckoutDialog for it. The dialog uses the
 * entry path, revision, selected path and layouts that LogDiffAction captured when it was
 * performed. When the dialog finishes, LogDiffCallback stores its settings.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class LogDiffResultHandler implements Consumer<CheckoutResult> {
  final Long revision;
  final DirectoryNode entry;
  final RepoPath diff;
  final TagBranchLayouts tracker;
  final ViewContext2 viewContext;
  final DialogDisplayer progress;
  final LogDiffAction action;

  LogDiffResultHandler(LogDiffAction action, Long revision, DirectoryNode entry, RepoPath diff, TagBranchLayouts tracker, ViewContext2 viewContext, DialogDisplayer progress) {
    this.action = action;
    this.revision = revision;
    this.entry = entry;
    this.diff = diff;
    this.tracker = tracker;
    this.viewContext = viewContext;
    this.progress = progress;
  }

  @Override
  public void consume(@NotNull CheckoutResult result) {
    if (result == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      // The options are built fresh from the settings service's defaults on each result. The same
      // dialog instance is passed to the callback so that the settings it stores come from this
      // dialog.
      CheckoutDialog callback = new CheckoutDialog(result, this.revision, this.entry.getPath2(), this.diff, new CheckoutOptions(this.action.settings.getDefaults()), this.action.logCallback, this.tracker, this.action.context, this.viewContext.getClock(), this.progress);
      callback.show(new LogDiffCallback(this, callback));
    }
  }
}
