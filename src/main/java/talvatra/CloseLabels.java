/*
 * Supplies the fixed label text for a close control.
 */
package talvatra;

public final class CloseLabels {

	public static String getText() {
		return "Close";
	}
}
