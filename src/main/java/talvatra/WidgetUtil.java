package talvatra;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Small helpers for widgets and the values behind them. */
public final class WidgetUtil {
    /** How many items a drop-down list shows before it scrolls. */
    private static final int VISIBLE_ITEMS = 20;

    private WidgetUtil() {
    }

    /** Readies a control for long item lists: a combo shows more items when it drops down. */
    public static void prepare(@NotNull Control control) {
        // Other controls are left as they are.
        if (control instanceof Combo) {
            ((Combo) control).setVisibleItemCount(VISIBLE_ITEMS);
        }
    }

    /** Marks the secret to be stored with the settings or kept only for the session; a missing secret is left alone. */
    public static void setPersistent(@Nullable Secret secret, boolean persistent) {
        // A null secret is ignored. Otherwise true keeps it with the settings and false only for
        // the session.
        if (secret != null) {
            secret.setStored(persistent);
        }
    }
}
