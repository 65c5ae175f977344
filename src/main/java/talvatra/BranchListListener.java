/*
 * Relays every change it is told of to the owning list model's listeners.
 */
package talvatra;

class BranchListListener implements ChangeListener {

  final BranchListModel owner;

  BranchListListener(BranchListModel owner) {
    this.owner = owner;
  }

  public void onChange() {
    owner.notifyListeners();
  }
}
