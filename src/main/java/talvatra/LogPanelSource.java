/*
 * The host that builds the revision pane by id, takes a selection listener, and refreshes on
 * request.
 */
package talvatra;

public interface LogPanelSource {
	void setSelectionListener(SelectionListener2 listener);

	PaneItem createPane(String id, ItemKindSource kinds);

	void refresh();
}
