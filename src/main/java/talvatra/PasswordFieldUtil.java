package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Moves passwords between password fields and the secrets that keep them. */
public final class PasswordFieldUtil {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private PasswordFieldUtil() {
    }

    /** The typed password, or null when the field is empty. */
    @Nullable
    public static String getPassword(@NotNull PasswordField field) {
        return field.getTextOrNull();
    }

    /** Shows the secret's password in the field; a secret without one empties it. */
    public static void setPassword(@NotNull PasswordField field, @NotNull Secret secret) {
        field.setText(secret.getValue());
    }
}
