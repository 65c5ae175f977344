package talvatra;

import org.jetbrains.annotations.Nullable;

/** A password or passphrase held in memory (told apart by identity), and whether it may be stored with the settings. */
public final class Secret {
    /**
     * Null while no password was given.
     */
    @Nullable
    private String value;
    private boolean stored;

    /**
     * Starts with no password and not stored. There is no equals, so two secrets are equal only by
     * identity.
     */
    public Secret() {
    }

    /** The password, or null when none was given. */
    @Nullable
    public String getValue() {
        return value;
    }

    public void setPassword(@Nullable String password) {
        this.value = password;
    }

    /** Whether the password is to be kept in the password store. */
    public boolean isStored() {
        return stored;
    }

    public void setStored(boolean stored) {
        this.stored = stored;
    }
}
