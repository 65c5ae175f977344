/*
 * Frees the TextLayout that tree measuring and painting share, whenever the control it is
 * registered on fires its event.
 */
package talvatra;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class LayoutDisposeListener implements Listener
{
    final TreeLayout layout;

    LayoutDisposeListener(TreeLayout treelayout)
    {
        this.layout = treelayout;
    }

    @Override
    public void handleEvent(Event paramEvent)
    {
        layout.textLayout.dispose();
    }
}
