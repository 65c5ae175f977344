/*
 * When the project tree's selection changes, rechecks StartPage's OK button and selects the
 * open-project option.
 */
package talvatra;

class PageSelectionListener implements SelectionObserver  {

  final StartPage page;

  PageSelectionListener(StartPage page) {
    this.page = page;
  }

  @Override
  public void selectionChanged() {
    this.page.updateEnablement();
    this.page.openProjectRadio.select();
  }

}
