/*
 * Reloads the revision selection on every data-source change; LogTableView registers it on its
 * controller.
 */
package talvatra;

class ReloadListener implements DataListener {
  final RevisionSelection view;
  final LogTableView owner;

  ReloadListener(final LogTableView owner, final RevisionSelection view) {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void onDataChanged(final DataEvent event) {
    view.reloadSelection();
  }
}
