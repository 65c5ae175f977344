package talvatra;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Unchecked failure of a Subversion operation, with optional advice for the user; also classifies Subversion errors by their error codes. */
public class ConflictException extends RuntimeException {
    /**
     * Subversion error codes, matched against the APR error of a ClientException.
     */
    private static final int ENTRY_NOT_FOUND = 150000;
    private static final int WC_NOT_WORKING_COPY = 155007;
    private static final int WC_PATH_NOT_FOUND = 155010;
    private static final int FS_NO_SUCH_REVISION = 160006;
    private static final int FS_NOT_FOUND = 160013;
    private static final int RA_CANNOT_CREATE_SESSION = 170013;
    private static final int UNVERSIONED_RESOURCE = 200005;
    private static final int CANCELLED = 200015;

    @Nullable
    private final String customInfo;
    private final int errorCode;

    public ConflictException(String message) {
        // The cast picks the String overload; a bare null would match both the String and the
        // Throwable constructor.
        this(message, (String) null);
    }

    /** The message says what failed, the custom info how to resolve it. */
    public ConflictException(String message, @Nullable String customInfo) {
        super(message);
        this.customInfo = customInfo;
        // 0 means no error code, and none of the code tests below match it.
        this.errorCode = 0;
    }

    /** A failure with the given Subversion error code, for example 125002 for a bad URL. */
    public ConflictException(String message, int errorCode) {
        super(message);
        this.customInfo = null;
        this.errorCode = errorCode;
    }

    /** A failure with its own message, caused by the given error. */
    public ConflictException(String message, @NotNull Throwable cause) {
        super(message, cause);
        this.customInfo = null;
        // Only a SubversionException carries a code; any other cause leaves 0.
        this.errorCode = cause instanceof SubversionException ? errorCode((SubversionException) cause) : 0;
    }

    public ConflictException(@NotNull Throwable cause) {

        // The cause's message becomes this exception's message.
        super(cause.getMessage(), cause);
        this.customInfo = null;
        this.errorCode = cause instanceof SubversionException ? errorCode((SubversionException) cause) : 0;
    }

    @Nullable
    public String getCustomInfo() {
        return this.customInfo;
    }

    /** The Subversion error code of the cause, or 0 when it has none. */
    public int getErrorCode() {
        return this.errorCode;
    }

    /** The Subversion error code of the exception, or 0 when it carries none. */
    public static int errorCode(@NotNull SubversionException e) {
        // Only a ClientException has an APR error; any other SubversionException gives 0.
        return e instanceof ClientException ? ((ClientException) e).getAprError() : 0;
    }

    public static boolean isCancellation(@NotNull SubversionException e) {
        return errorCode(e) == CANCELLED;
    }

    /** True when the operation was stopped on purpose, by the user or by the caller's collector. */
    public static boolean isConflict(@NotNull SubversionException e) {
        // Answers exactly as isCancellation does.
        return isCancellation(e);
    }

    /** True for errors that were already dealt with when they occurred: stopped operations. */
    public static boolean matches(@NotNull SubversionException e) {
        // Answers exactly as isCancellation does.
        return isCancellation(e);
    }

    public static boolean isNodeNotFound(@NotNull SubversionException e) {
        int code = errorCode(e);
        return code == ENTRY_NOT_FOUND || code == WC_PATH_NOT_FOUND || code == FS_NOT_FOUND;
    }

    public static boolean isNotVersioned(@NotNull SubversionException e) {
        int code = errorCode(e);
        // WC_PATH_NOT_FOUND and ENTRY_NOT_FOUND count both as not found and as not versioned.
        return code == WC_NOT_WORKING_COPY || code == WC_PATH_NOT_FOUND || code == ENTRY_NOT_FOUND
            || code == UNVERSIONED_RESOURCE;
    }

    /**
     * True when a repository session was refused with no cause of its own, as when the program works
     * offline. A failed connection, login, certificate or server names its cause below the session
     * error, and is the command's own error.
     */
    public static boolean isOfflineError(@NotNull SubversionException e) {
        if (errorCode(e) != RA_CANNOT_CREATE_SESSION) {
            return false;
        }
        // The cast holds because only a ClientException can have a non-zero code. With no message
        // chain, the error counts as offline.
        if (((ClientException) e).getAllMessages() != null) {
            for (ClientException.ErrorMessage message : ((ClientException) e).getAllMessages()) {
                // Any other code in the chain names a cause of its own, so the error is not an
                // offline refusal.
                if (message.getCode() != RA_CANNOT_CREATE_SESSION) {
                    return false;
                }
            }
        }
        return true;
    }

    /** True for errors after which the work may go on: a missing node or revision. */
    public static boolean isRecoverable(@NotNull SubversionException e) {
        return isNodeNotFound(e) || errorCode(e) == FS_NO_SUCH_REVISION;
    }
}
