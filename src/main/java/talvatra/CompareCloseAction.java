/*
 * Default tree action that runs the panel's changes action, but only while that action is enabled.
 */
package talvatra;

class CompareCloseAction extends Action {

  final CompareDialog dialog;

  CompareCloseAction(CompareDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  protected void perform() {
    Action page = dialog.panel.getContentTab();
    if (page.isEnabled()) {
      page.perform();
    }
  }
}
