package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The keyboard accelerators the user chose for a window's actions, by action id. */
public interface Accelerator {

    /** The SWT accelerator (modifiers and key) chosen for the action, 0 for none, or null when the action keeps its default. */
    @Nullable
    Integer getAccelerator(@NotNull String actionId);
}
