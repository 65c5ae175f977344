/*
 * Last step after every entry passes the checks in commitNext: hands the request and the caller's
 * runnable to the owning panel's handler.
 */
package talvatra;

class CommitCompletion implements Runnable {
	final ActionRequest request;
	final Runnable runnable;
	final CommitPanel2 owner;

	CommitCompletion(CommitPanel2 owner, ActionRequest request, Runnable runnable) {
		this.owner = owner;
		this.request = request;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		owner.handler.handle(request, runnable);
	}
}
