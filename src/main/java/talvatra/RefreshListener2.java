/*
 * Called by a refresh thread after each refresh that reached a directory.
 */
package talvatra;

public interface RefreshListener2 {
	void onRefresh();
}
