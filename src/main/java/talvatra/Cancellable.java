/*
 * Lets a caller ask whether work is in progress and stop it.
 */
package talvatra;

public interface Cancellable {
	boolean isBusy();

	void cancel();
}
