package talvatra;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** The widget of a choice combo, as a dialog lays it out and enables it. */
public interface ComboWidget {

    /**
     * The control the dialog lays out and enables as a whole.
     */
    @NotNull
    Control getControl();

    void setEnabled(boolean enabled);
}
