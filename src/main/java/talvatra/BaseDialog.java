package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.Nullable;

/** A modal dialog with a message and details in its header and no icon, over a dialog owner. */
public abstract class BaseDialog extends DialogBase {

    protected BaseDialog(int style, @Nullable String message, @Nullable String details, @Nullable DialogDisplayer owner) {
        super(style, message, details, null, owner);
    }

    protected BaseDialog(int style, @Nullable String message, @Nullable String details, @Nullable Image icon, @Nullable DialogDisplayer owner) {
        super(style, message, details, icon, owner);
    }

    /**
     * A dialog without header text.
     */
    protected BaseDialog(int style, @Nullable DialogDisplayer owner) {
        super(style, null, null, null, owner);
    }
}
