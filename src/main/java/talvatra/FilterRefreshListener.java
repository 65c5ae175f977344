/*
 * Reacts to an edited filter column by refreshing the controller's data source, which it reaches
 * through the setup's panel.
 */
package talvatra;

class FilterRefreshListener implements FilterListener {
  final FilterColumnsSetup setup;

  FilterRefreshListener(final FilterColumnsSetup filterColumnsSetup) {
    setup = filterColumnsSetup;
  }

  @Override
  public void onFilterChanged() {
    setup.part.controller.dataSource.refresh();
  }
}
