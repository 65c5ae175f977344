/*
 * Applies the chosen item to the tag browser, then commits the context if it has changes and
 * otherwise commits the view state.
 */
package talvatra;

class TagSelectAction extends Action {
  
  final RevisionedItem result;
  final TagBrowser owner;
  
  TagSelectAction(TagBrowser owner, RevisionedItem result) {
    this.owner = owner;
    this.result = result;
  }
  
  protected void perform() {
    owner.setContent(result);
    if (owner.context.hasChanges()) {
      owner.context.commit();
    }
    else {
      owner.viewState.commit();
    }
  }
  
}
