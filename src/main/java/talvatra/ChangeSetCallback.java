/*
 * Notified by MoveToChangeSetTask once its work is done, through the EDT action that task returns.
 */
package talvatra;

public interface ChangeSetCallback {

	void onFinished();
}
