package talvatra;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes controls follow an option: they are enabled only while a check box or radio button is selected, or a radio group has a given choice. */
public final class BindingUtils {

    private BindingUtils() {
    }

    /** The control of a field, as a dependent of an option. */
    @NotNull
    public static Control wrap(@NotNull EditorEvent field) {
        return field.getControl();
    }

    @NotNull
    public static Control wrap(@NotNull Control control) {
        // A plain control is its own dependent and is returned unchanged.
        return control;
    }

    @NotNull
    public static Control toBinding(@NotNull EditorEvent field) {
        // Same as wrap for a field.
        return wrap(field);
    }

    @NotNull
    public static Control bind(@NotNull Control control) {
        // Returns the control unchanged.
        return control;
    }

    /** Enables the dependents only while the radio button is selected. */
    public static void link(@NotNull RadioButton option, @NotNull Control... dependents) {
        follow(option, () -> option.isSelected(), dependents);
    }

    /** Enables the dependents only while the check box is selected. */
    public static void bind(@NotNull CheckBox option, @NotNull Control... dependents) {
        follow(option, () -> option.isSelected(), dependents);
    }

    /** Enables the dependents only while the group's selected choice is the given value. */
    public static void bind(@NotNull RadioGroup group, @Nullable Object value, @NotNull Control... dependents) {
        follow(group, () -> java.util.Objects.equals(group.getSelection(), value), dependents);
    }

    private interface Condition {
        boolean holds();
    }

    private static void follow(EditorEvent option, Condition condition, Control[] dependents) {
        Runnable update = () -> {
            // A dependent stays disabled while the option's own control is disabled, whatever its
            // selection.
            boolean enabled = condition.holds() && option.getControl().isEnabled();
            for (Control dependent : dependents) {
                // Disposed dependents are passed over, so a closed part of the dialog does not
                // make the update fail.
                if (!dependent.isDisposed()) {
                    dependent.setEnabled(enabled);
                }
            }
        };
        // The state is applied again on every event of the option.
        option.addListener(event -> update.run());
        // Applied once at once, so dependents start in the right state before any event comes.
        update.run();
    }
}
