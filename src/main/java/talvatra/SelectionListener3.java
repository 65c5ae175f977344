/*
 * Turns focus changes, row selection changes and selection changes alike into a refresh of the
 * owning RevisionSelection.
 */
package talvatra;

final class SelectionListener3 implements FocusChangeListener, SelectionChangeListener {
  final RevisionSelection owner;

  SelectionListener3(RevisionSelection _inner) {
    owner = _inner;
  }

  @Override
  public void focusedComponentChanged() {
    owner.refresh();
  }

  @Override
  public void rowSelectionChanged() {
    owner.refresh();
  }

  @Override
  public void selectionChanged() {
    owner.refresh();
  }
}
