/*
 * Background step that brings the tag browser in line with the current selection. With no
 * selection it sets STATE_NONE and stops. Otherwise the state follows the item's read-only flag,
 * the context path is set to the item's path, and the peg revision is set, or cleared when the
 * selection has no revision.
 */
package talvatra;

class SelectionUpdateTask extends BackgroundTask {
  
  final SelectionProvider selection;
  final TagBrowser owner;
  
  SelectionUpdateTask(TagBrowser owner, SelectionProvider selection) {
    this.owner = owner;
    this.selection = selection;
  }
  
  protected void run() {
    final TagSelection selected = selection.getSelection();
    if (selected == null) {
      owner.viewState.setState(TagBrowser.STATE_NONE);
      return;
    }
    if (selected.getItem().isReadOnly()) {
      owner.viewState.setState(TagBrowser.STATE_READ_ONLY);
    }
    else {
      owner.viewState.setState(TagBrowser.STATE_EDITABLE);
    }
    owner.context.setPath(selected.getItem().getPath());
    final Long revision = selected.getRevision();
    owner.setPegRevision(revision != null ? SvnRevision.of(revision.longValue()) : null);
  }
  
}
