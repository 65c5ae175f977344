package talvatra;

import org.jetbrains.annotations.NotNull;

/** Holds the licence in force; the program starts as the free Foundation edition. */
public final class LicenseManager {
    @NotNull
    private final License license;

    public LicenseManager() {
        // Always the Foundation licence; nothing in this class replaces it.
        this.license = License.foundation();
    }

    /** The licence in force now; one that has run out answers as Foundation. */
    @NotNull
    public License getLicense() {
        return license;
    }
}
