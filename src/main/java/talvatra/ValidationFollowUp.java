/*
 * Runs once an entry's message is settled: applies the included files with the final message, adds
 * the returned keys to the shared set, then goes on to the next entry.
 */
package talvatra;

class ValidationFollowUp implements Runnable {
	final ValidationContinuation continuation;

	ValidationFollowUp(ValidationContinuation continuation) {
		this.continuation = continuation;
	}

	@Override
	public void run() {
		continuation.keys.addAll(continuation.entry.applyChanges(continuation.group, continuation.entry.getMessage()));
		continuation.controller.commitNext(continuation.iterator, continuation.request, continuation.dialogs, continuation.onDone, continuation.keys);
	}
}
