/*
 * No-argument callback that the run and selection handlers invoke.
 */
package talvatra;

public interface UpdateCallback {
	void onUpdate();
}
