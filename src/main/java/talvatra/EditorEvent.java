package talvatra;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** An editor field of a dialog or settings page; it tells its listeners when the user changes it. */
public abstract class EditorEvent implements InputComponent {
    /** The widget data key under which a field's name is kept, so tools can find the field. */
    private static final String NAME_KEY = "name";

    /** Names the field's widget. */
    public static void setName(@NotNull EditorEvent field, @NotNull String name) {
        // Stored under the "name" data key of the control, replacing any name set before.
        field.getControl().setData(NAME_KEY, name);
    }

    /** The widget the field shows its value in. */
    public abstract Control getControl();

    public abstract void setEnabled(boolean enabled);

    /** Registers a listener told about each change of the field's value. */
    public abstract void addListener(@NotNull EditorListener listener);
}
