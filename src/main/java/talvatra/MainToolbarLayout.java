/*
 * Lays out the compact log toolbar: show changes, then log and revision graph, then copy name and
 * copy path, with each group split by a separator.
 */
package talvatra;

class MainToolbarLayout extends ToolbarLayout {
   final LogView owner;

   MainToolbarLayout(LogView view, ActionHost actionHost) {
      super(actionHost);
      this.owner = view;
   }

   @Override
   protected void buildLayout(LayoutBuilder u) {
      u.addItem(LogActions.SHOW_CHANGES);
      u.addSeparator();
      u.addItem(LogActions.LOG);
      u.addItem(LogActions.REVISION_GRAPH);
      u.addSeparator();
      u.addItem(LogActions.COPY_NAME);
      u.addItem(LogActions.COPY_PATH);
   }
}
