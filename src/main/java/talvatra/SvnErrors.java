package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

/** Classifies Subversion errors by their error codes. */
public final class SvnErrors {

    private static final int RA_NOT_AUTHORIZED = 170001;
    private static final int RA_DAV_FORBIDDEN = 175013;
    private static final int AUTHZ_ROOT_UNREADABLE = 220000;
    private static final int AUTHZ_UNREADABLE = 220001;

    private SvnErrors() {
    }

    /** Whether the error says the path may not be read, as for a parent the user has no read access to. */
    public static boolean isPathUnreachable(@NotNull SubversionException e) {
        // Any of the four access-denied codes counts, from server authorization or from repository
        // path rules; any other code gives false.
        int code = ConflictException.errorCode(e);
        return code == RA_NOT_AUTHORIZED || code == RA_DAV_FORBIDDEN || code == AUTHZ_ROOT_UNREADABLE || code == AUTHZ_UNREADABLE;
    }
}
