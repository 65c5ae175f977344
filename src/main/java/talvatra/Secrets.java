package talvatra;

import org.jetbrains.annotations.NotNull;

/** Helpers for {@link Secret}s: an accepted secret is one the user chose to keep in the password store. */
public final class Secrets {
    private Secrets() {
    }

    /** Marks whether the secret is kept in the password store when the settings are saved. */
    public static void setAccepted(@NotNull Secret secret, boolean accepted) {
        // Accepted maps directly onto stored; false clears the flag.
        secret.setStored(accepted);
    }
}
