/*
 * Ends the auto-close countdown as soon as any row of the output tree is selected. An empty
 * selection changes nothing.
 */
package talvatra;

class SelectionWatcher2 implements SelectionListener {
    final OutputPanel panel;

    SelectionWatcher2(OutputPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSelected(TreeView view) {
        if (panel.outputArea.getSelectionCount() == 0) {
            return;
        } else {
            panel.onIdle();
            return;
        }
    }
}
