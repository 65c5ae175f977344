package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** A check box that switches a part of a form on; the part's values apply only while it is selected. */
public class OptionPanel extends CheckBox {

    public OptionPanel(@NotNull String label, @NotNull Composite parent) {
        // This adds nothing to CheckBox, and whether the part applies is read from its selection.
        super(label, parent);
    }
}
