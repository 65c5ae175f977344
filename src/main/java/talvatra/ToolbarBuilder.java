/*
 * Lays out the log window's tool bar from action keys, in one of two orders chosen by the view's
 * withMergeInfo flag. With merge info it has eleven actions, including workspace compare, open,
 * save and annotate. Without merge info it has eight, with COMPARE_URLS in place of
 * COMPARE_WORKSPACE. Both layouts end with a separator and the filter, auto update, save and
 * export entries that LogTableView registers.
 */
package talvatra;

class ToolbarBuilder extends ToolbarBase implements ViewPart {
  final LogTableView view;

  ToolbarBuilder(final LogTableView view, final ToolbarSource toolbarSource) {
    super(toolbarSource);
    this.view = view;
  }

  @Override
  protected void buildToolbar(final ToolbarSink toolbar) {
    if (view.withMergeInfo) {
      toolbar.addItem(LogActions.SHOW_CHANGES);
      toolbar.addItem(LogActions.COMPARE_WORKSPACE);
      toolbar.addSeparator();
      toolbar.addItem(LogActions.OPEN);
      toolbar.addItem(LogActions.SAVE_FILE_AS);
      toolbar.addItem(LogActions.REVISION_GRAPH);
      toolbar.addItem(LogActions.ANNOTATE);
      toolbar.addSeparator();
      toolbar.addItem(LogActions.COPY_REVISION_MESSAGE);
      toolbar.addItem(LogActions.COPY_REVISION_NUMBER);
      toolbar.addItem(LogActions.SET_COMMIT_MESSAGE);
      toolbar.addSeparator();
      toolbar.addItem(LogActions.MERGE);
      toolbar.addItem(LogActions.ROLLBACK);
    } else {
      toolbar.addItem(LogActions.SHOW_CHANGES);
      toolbar.addItem(LogActions.COMPARE_URLS);
      toolbar.addSeparator();
      toolbar.addItem(LogActions.REVISION_GRAPH);
      toolbar.addSeparator();
      toolbar.addItem(LogActions.COPY_REVISION_MESSAGE);
      toolbar.addItem(LogActions.COPY_REVISION_NUMBER);
      toolbar.addItem(LogActions.SET_COMMIT_MESSAGE);
      toolbar.addSeparator();
      toolbar.addItem(LogActions.MERGE);
      toolbar.addItem(LogActions.ROLLBACK);
    }
    toolbar.addSeparator();
    toolbar.addItem(LogActions.FILTER);
    toolbar.addItem(LogViewModel.AUTO_UPDATE);
    toolbar.addItem(LogViewModel.SAVE_FILE_AS);
    toolbar.addItem(LogViewModel.EXPORT);
  }
}
