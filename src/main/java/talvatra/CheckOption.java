package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** An option of a dialog shown as a labelled check box; it is a CheckBox by another name. */
public class CheckOption extends CheckBox {

    public CheckOption(@NotNull String label, @NotNull Composite parent) {
        // Adds nothing to CheckBox; the label and parent pass straight through.
        super(label, parent);
    }
}
