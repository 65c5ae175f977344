package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The licence in force and its edition; without one, or past its expiry, it is the free Foundation edition. */
public final class License implements ViewContext {
    /** The editions a licence can be of. */
    public enum Edition {
        /**
         * The ids are the short names for logs; the display names are shown to the user.
         */
        FOUNDATION("foundation", "Foundation"),
        DEMO("demo", "Demo"),
        PERSONALIZED_DEMO("personalized-demo", "Personalized Demo"),
        PROFESSIONAL("professional", "Professional"),
        COUNTED("counted", "Professional Counted");

        private final String id;
        private final String displayName;

        Edition(String id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }
    }

    /**
     * Shared by every caller of foundation(); it has no user count and never expires.
     */
    private static final License FOUNDATION = new License(Edition.FOUNDATION, 0, null);

    private final Edition edition;
    private final int userCount;
    @Nullable
    private final Date expiryDate;

    /** A licence of the given edition; only a licence that has passed the licence check is made so. */
    License(@NotNull Edition edition, int userCount, @Nullable Date expiryDate) {
        this.edition = edition;
        this.userCount = userCount;
        // Date is mutable, so a copy is kept here and getExpiryDate hands out a copy, and the
        // licence cannot be changed from outside.
        this.expiryDate = expiryDate == null ? null : new Date(expiryDate.getTime());
    }

    /** The free edition, in force when there is no licence. */
    @NotNull
    public static License foundation() {
        return FOUNDATION;
    }

    /** The edition that is in force now: an expired licence falls back to Foundation. */
    @NotNull
    private Edition effectiveEdition() {
        // Expiry is checked against the clock on each call, so the same licence turns into
        // Foundation while the program runs.
        return isExpired() ? Edition.FOUNDATION : edition;
    }

    private boolean isExpired() {
        // Expired only once the current time is past the expiry; a null date never expires.
        return expiryDate != null && expiryDate.getTime() < System.currentTimeMillis();
    }

    public boolean isFoundation() {
        return effectiveEdition() == Edition.FOUNDATION;
    }

    public boolean isDemo() {
        Edition current = effectiveEdition();
        // A personalized demo counts as a demo too.
        return current == Edition.DEMO || current == Edition.PERSONALIZED_DEMO;
    }

    public boolean isPersonalizedDemo() {
        return effectiveEdition() == Edition.PERSONALIZED_DEMO;
    }

    public boolean isCountedLicense() {
        return effectiveEdition() == Edition.COUNTED;
    }

    /** Professional features are open for a professional, counted or demo licence in force. */
    @Override
    public boolean isProfessional() {
        // The feature checks below all come down to this: any edition but an effective Foundation.
        return !isFoundation();
    }

    @Override
    public boolean isValid() {
        return !isFoundation();
    }

    @Override
    public boolean isEnabled() {
        return isValid();
    }

    @Override
    public boolean isAvailable() {
        return isValid();
    }

    @Override
    public boolean isActive() {
        // This looks only at expiry: a Foundation licence without a date is active.
        return !isExpired();
    }

    @Override
    public boolean isVisible() {
        return isProfessional();
    }

    @Override
    public boolean isFullVersion() {
        return isValid();
    }

    @Override
    public boolean usesChangeSets() {
        return isProfessional();
    }

    @Override
    public boolean isInteractive() {
        return isValid();
    }

    @Override
    public boolean isOffline() {
        // True for Foundation, expired licences included.
        return isFoundation();
    }

    @Override
    public boolean getConfig() {
        return isProfessional();
    }

    @Override
    public boolean isAllowed() {
        return isProfessional();
    }

    @Override
    public boolean isDragDropEnabled() {
        return isProfessional();
    }

    @Override
    @NotNull
    public AppSettings getSettings() {
        return AppSettings.getInstance();
    }

    /** The end of a demo, or null for a licence without end. */
    @Nullable
    public Date getExpiryDate() {
        return expiryDate == null ? null : new Date(expiryDate.getTime());
    }

    public int getUserCount() {
        // An expired licence reports no users, whatever count it was made with.
        return isFoundation() ? 0 : userCount;
    }

    /** The edition's name: its short id for logs, or the name shown to the user. */
    @NotNull
    public String getEditionName(boolean id) {
        Edition current = effectiveEdition();
        return id ? current.id : current.displayName;
    }
}
