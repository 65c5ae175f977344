/*
 * Fills a column builder with the revision filter's author and message text columns. Both columns
 * share one listener, so a change in either makes the controller's data source refresh.
 */
package talvatra;

class FilterColumnsSetup implements ColumnsConfigurer {
  final RevisionFilterPart part;

  FilterColumnsSetup(final RevisionFilterPart part) {
    this.part = part;
  }

  @Override
  public void configure(final ColumnBuilder builder) {
    builder.clear();
    final FilterRefreshListener listener = new FilterRefreshListener(this);
    builder.add(new TextFilterColumn("Author", "author", part.controller.executorConfig, listener));
    builder.add(new TextFilterColumn("Message", "message", part.controller.executorConfig, listener));
  }
}
