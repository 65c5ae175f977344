package talvatra;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Gives fields a name for screen readers and UI tests, where no label names them. */
public final class AccessibilityHelper {

    private AccessibilityHelper() {
    }

    /** Names the field's control; its data key "name" holds the name too. */
    public static void setName(@NotNull TextField field, @NotNull String name) {
        Control control = field.getControl();
        // The data key "name" lets UI tests find the control.
        control.setData("name", name);
        // The listener answers every name request with the name; each call adds one more listener.
        control.getAccessible().addAccessibleListener(new AccessibleAdapter() {
            @Override
            public void getName(AccessibleEvent e) {
                e.result = name;
            }
        });
    }
}
