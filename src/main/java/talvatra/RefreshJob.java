package talvatra;

import java.util.function.Supplier;

class RefreshJob extends Action {

  final RevisionBrowserModel model;
  private Supplier task;
  private boolean silent;

  RefreshJob(RevisionBrowserModel model) {
    this.model = model;
  }

  @Override
  protected void perform() {
    // The content is set before the refresh so the tree reads the new content.
    final LogContent content = getResult();

    // First update the tree content.
    model.contentProvider.setContent(content);

    // Then refresh the tree, and the files pane, which lists the files as the content says.
    model.controller.refreshAll();
  }

  /** Sets the loader whose result perform() applies. */
  void setTask(Supplier task) {
    this.task = task;
  }

  /** A silent job does not log the content it applies. */
  void setSilent(boolean silent) {
    this.silent = silent;
  }

  /** Runs the loader and shows on the button whether files are now listed recursively. */
  LogContent getResult() {
    final LogContent result = (LogContent) task.get();
    setChecked(result.isRecursive());
    if (!silent) {
      AppLoggers.get("talvatra.log.content").info("Show files recursively: " + result.isRecursive());
    }
    return result;
  }
}
