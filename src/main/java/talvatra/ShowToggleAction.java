/*
 * Keeps the view's panel visible only while the toggle is not selected; each completion applies
 * the toggle's current state again.
 */
package talvatra;

class ShowToggleAction implements StateChangeHandler {
    final ShowToggle toggle;
    final ChangesView owner;

    ShowToggleAction(ChangesView changesView, ShowToggle showToggle) {
        owner = changesView;
        toggle = showToggle;
    }

    @Override
    public void complete() {
        owner.getPanel().setVisible(!toggle.isSelected());
    }
}
