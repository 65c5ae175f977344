/*
 * Opens a file compare window for a left and right side and hands its deferred work and its saves
 * to a CompareController. start builds and opens the task on the event thread. createModel creates
 * the controller, and it must have run before createActions, runLater or syncLayout, which all use
 * it. Queued work runs at once unless the controller is ready and not busy, in which case it is
 * handed to the controller to run later.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompareFileTask extends AbstractCompareView {

  private CompareController controller;


  public static void start(@NotNull final String url, @NotNull final CompareSide leftSide, @NotNull final CompareSide rightSide, @NotNull final CompareContext context, @NotNull final OptionSet2 frameManager) {
    Environment.runOnEdt(new RunnableEx() {
      @Override
      public void run() {
        new CompareFileTask(url, leftSide, rightSide, context, frameManager).open();
      }
    });
  }

  private CompareFileTask(final String url, final CompareSide leftSide, final CompareSide rightSide, final CompareContext context, @NotNull final OptionSet2 frameManager) {
    super(CompareStrings.getFileCompareTitle(url), leftSide, rightSide, context, frameManager);
    initialize();
  }

  @Override
  @NotNull
  public Action createModel() {
    // A second call fails this check, so each task gets exactly one controller.
    Preconditions.check(controller == null);
    controller = new CompareController(this, getSubscription());
    return controller;
  }

  @Override
  @NotNull
  protected RunMode createActions() {
    return !controller.isBusy() && controller.isReady() ? RunMode.DEFERRED : RunMode.IMMEDIATE;
  }

  @Override
  protected void runLater(@NotNull final Runnable runnable) {
    if (createActions() == RunMode.IMMEDIATE) {
      runnable.run();
    }
    else {
      controller.runLater(runnable);
    }
  }

  @Override
  protected void syncLayout(@Nullable final ContentWriter leftWriter, @Nullable final ContentWriter rightWriter, final LineSeparatorType leftEncoding, final LineSeparatorType rightEncoding) {
    // At most one side may carry a writer. With neither, the controller gets null content, state,
    // writer and encoding.
    Preconditions.check(leftWriter == null || rightWriter == null);
    EditorContent content = null;
    EditorState state = null;
    ContentWriter writer = null;
    LineSeparatorType encoding = null;

    final DiffPanel panel = getPanel();
    if (leftWriter != null) {
      content = panel.getLeftContent();
      state = panel.getLeftState();
      writer = leftWriter;
      encoding = leftEncoding;
    }
    else {
      if (rightWriter != null) {
        content = panel.getRightContent();
        state = panel.getRightState();
        writer = rightWriter;
        encoding = rightEncoding;
      }
    }

    controller.syncLayout(content, state, writer, encoding);
  }
}
