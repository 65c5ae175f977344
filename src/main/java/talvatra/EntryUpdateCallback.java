/*
 * Removes the layout from the tracker of the action that created it, then reloads the browser tree
 * to reflect the removal.
 */
package talvatra;

class EntryUpdateCallback extends BackgroundTask {
  final Layout entry;
  final EntryUpdateAction action;

  EntryUpdateCallback(EntryUpdateAction action, Layout entry) {
    this.action = action;
    this.entry = entry;
  }

  @Override
  protected void run() {
    this.action.tracker.removeLayout(this.entry);
    this.action.context.getState().reloadTree();
  }
}
