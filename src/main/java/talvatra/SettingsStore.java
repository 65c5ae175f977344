package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Keeps the passwords of stored settings out of the settings files: a settings object writes only a reference to its secret, and the store holds the secret itself. */
public interface SettingsStore {
    /** A new, empty secret that this store can keep. */
    @NotNull
    Secret createSecret();

    /** Writes a reference to the secret under the key and keeps the secret, if it is to be stored. */
    void writeSecret(@NotNull PropertyWriter writer, @NotNull String key, @Nullable Secret secret);

    /** The secret the key refers to, or a new empty secret when none is stored for it. */
    @NotNull
    Secret readSecret(@NotNull PropertyReader2 reader, @NotNull String key);
}
