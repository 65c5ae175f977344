/*
 * Mouse listener that moves keyboard focus to a fixed target control on every mouse press;
 * LabeledPanel attaches one to its label row so that a press there focuses the panel's own
 * control.
 */
package talvatra;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Control;

class ClickToFocusListener extends MouseAdapter
{
    final Control target;
    final LabeledPanel owner;

    ClickToFocusListener(final LabeledPanel owner, final Control target) {
        this.owner = owner;
        this.target = target;
    }

    public void mouseDown(final MouseEvent mouseEvent) {
        FocusUtil.focus(this.target);
    }
}
