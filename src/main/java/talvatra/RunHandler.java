/*
 * Tree callback that forwards each run call to the given update callback.
 */
package talvatra;

class RunHandler implements TreeCallback {
	final UpdateCallback callback;
	final RevisionPanel2 owner;

	RunHandler(RevisionPanel2 owner, UpdateCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.onUpdate();
	}
}
