package talvatra;

import org.eclipse.swt.widgets.Control;

/** A control that shows how much of a total is done, such as a progress bar. */
public interface ValueWidget {

    /**
     * The widget's SWT control, for placing it in a layout.
     */
    Control getControl();

    /** Shows that done of total units are done. */
    void updateTransfer(long done, long total);
}
