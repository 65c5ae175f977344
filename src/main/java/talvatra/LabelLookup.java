package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the menu label of an action. */
public interface LabelLookup {

    /** The label, or null when the action is on no menu. */
    @Nullable
    String getLabel(@NotNull Object key);
}
