/*
 * Forwards selection events from the log view to the owning dialog, which writes the selected
 * revision's details into the panel; clearing the selection does nothing here.
 */
package talvatra;

class ToggleListener implements SelectionListener2 {

    final LogDetailsPanel handler;
    final LogDialog owner;

    ToggleListener(LogDialog logDialog1, LogDetailsPanel handler1) {
        owner=logDialog1;
        handler=handler1;
    }

    public void onEntry(final RevisionNode node) {
        owner.writeRevisionInfo(node,handler);
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onSelect(final RevisionItem item) {
        // Every selected item is cast to a revision node, so any other item type fails here.
        onEntry((RevisionNode)item);
    }
}
