package talvatra;

import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

/** Names widgets by their role ("list", "inherit"), so tools and tests can find them and styles can follow the role. */
public final class WidgetIds {
    /** The widget data key the role is kept under. */
    public static final String KEY = "talvatra.widgetId";

    private WidgetIds() {
    }

    public static void register(@NotNull String id, @NotNull Widget widget) {
        // Replaces any id set before under KEY; the widget's other data keys are untouched.
        widget.setData(KEY, id);
    }
}
