/*
 * Selection listener that calls the given update callback whenever the selection changes.
 */
package talvatra;

class SelectionChangeHandler implements SelectionChangeListener {
	final UpdateCallback callback;
	final RevisionPanel2 owner;

	SelectionChangeHandler(RevisionPanel2 owner, UpdateCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void selectionChanged() {
		this.callback.onUpdate();
	}
}
