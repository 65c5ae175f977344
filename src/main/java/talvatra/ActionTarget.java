package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The actions a window has bound to action ids, which its menus, tool bar and context menus show. */
public interface ActionTarget {

    /** The action bound to the id; null when the window has none. */
    @Nullable
    Action getAction(@NotNull ActionId id);
}
