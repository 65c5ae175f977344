/*
 * Action that shows how the two conflict sides differ from their common base, in a read-only
 * solver window built on first use and raised again on later uses. The main solver window takes it
 * as its cancel action and closes it through closeWindow when the main window itself closes.
 */
package talvatra;

class BaseChangesView extends Action {

  public BaseChangesView(ConflictSolveTask owner, String title, String leftTitle, String rightTitle,
                         CompareModel baseContent, MergeViewOptions mergeOptions) {
    this.owner = owner;
    this.title = title;
    this.leftTitle = leftTitle;
    this.rightTitle = rightTitle;
    this.baseContent = baseContent;
    this.mergeOptions = mergeOptions;
  }

  @Override
  protected void perform() {
    // A closed window is disposed and cannot be reused, so a new one is created; an open one is
    // only brought to the front.
    if (window == null || window.isDisposed()) {

      // true makes the window read-only, and null gives it no cancel action of its own.
      window = new ConflictSolverWindow(title, true, null, mergeOptions,
          owner.services.getWindowManager(), owner.options, owner.services.getWindowActions());
      window.open();
      // Content goes in after open, with the fixed merged-side title "Common Base" and a null
      // writer and file kind, where the main solver window gets a TempFileWriter.
      window.setContent(baseContent, leftTitle, rightTitle, "Common Base", null, null);

    } else {
      window.bringToFront();
    }
  }

  /**
   * Does nothing when no window was ever opened or the window is already disposed.
   */
  public void closeWindow() {
    if (window != null && !window.isDisposed()) {
      window.close();
    }
  }

  private final String title;
  private final String leftTitle;
  private final String rightTitle;
  private final CompareModel baseContent;
  private final MergeViewOptions mergeOptions;
  private ConflictSolverWindow window;
  final ConflictSolveTask owner;
}
