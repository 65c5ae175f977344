/*
 * Callback for a selected revision item or a cleared selection.
 */
package talvatra;

public interface SelectionListener2 {
	void onSelect(RevisionItem item);

	void onClear();
}
