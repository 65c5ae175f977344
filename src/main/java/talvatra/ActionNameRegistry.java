package talvatra;

import org.jetbrains.annotations.NotNull;

/** Knows the display names of actions by their keys. */
public interface ActionNameRegistry {

    /** Registers the action under the name. */
    void register(@NotNull ActionKey action, @NotNull String name);
}
