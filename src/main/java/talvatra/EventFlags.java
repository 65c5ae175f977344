package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

/** Reads the state flags of SWT paint events. */
public final class EventFlags {

    private EventFlags() {
    }

    /** True when the painted row is selected. */
    public static boolean isSelected(@NotNull Event event) {
        // detail holds several bit flags; only the SELECTED bit is tested.
        return (event.detail & SWT.SELECTED) != 0;
    }
}
