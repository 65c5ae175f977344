package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the actions that tool bar and menu layouts name by their ids. */
public interface ActionHost {

    /** The action registered under id, or null when there is none. */
    @Nullable
    ActionItem get(ActionId id);

    /** Sets what the item of id runs. */
    void setAction(@NotNull ActionId id, @NotNull Action action);
}
