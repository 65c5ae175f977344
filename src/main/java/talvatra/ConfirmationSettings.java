package talvatra;

import org.jetbrains.annotations.NotNull;

/** Remembers the user's answers to "do not ask again" confirmations, by key. */
public interface ConfirmationSettings {

    /** The stored answer for the key, or the default when none is stored. */
    boolean getConfirmation(@NotNull String key, boolean defaultValue);

    /**
     * Stores the answer for the key, replacing any earlier one.
     */
    void setConfirmation(@NotNull String key, boolean value);
}
