/*
 * When run, clears the owning table's selection by resetting it with mode NONE.
 */
package talvatra;

class ResetRunnable implements Runnable {
    final ChangeListTable owner;

    ResetRunnable(ChangeListTable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.resetSelection(SelectionMode.NONE);
    }
}
