/*
 * Lays out the full log toolbar in three groups split by separators: change, compare, open and
 * save commands; then log, revision graph and annotate; then copy name and copy path.
 */
package talvatra;

class FullToolbarLayout extends ToolbarLayout {
   final LogView owner;

   FullToolbarLayout(LogView view, ActionHost actionHost) {
      super(actionHost);
      this.owner = view;
   }

   @Override
   protected void buildLayout(LayoutBuilder u) {
      u.addItem(LogActions.SHOW_CHANGES);
      u.addItem(LogActions.COMPARE_WORKSPACE);
      u.addItem(LogActions.OPEN);
      u.addItem(LogActions.SAVE_FILE_AS);
      u.addSeparator();
      u.addItem(LogActions.LOG);
      u.addItem(LogActions.REVISION_GRAPH);
      u.addItem(LogActions.ANNOTATE);
      u.addSeparator();
      u.addItem(LogActions.COPY_NAME);
      u.addItem(LogActions.COPY_PATH);
   }
}
