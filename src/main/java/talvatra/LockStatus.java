/*
 * Converts four fixed lock states to and from byte codes, comparing them by identity because the
 * constructor is private. fromCode accepts any code from -1 to 13. The four known codes return
 * their constant, other codes from 0 to 12 fall back to normal, and anything else throws
 * FrameException.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Fixed instances compared by identity and stored as byte codes -1, 3, 12 and 13.
 */
public final class LockStatus {
    public static final LockStatus normalStatus = new LockStatus("normal");
    public static final LockStatus externalStatus = new LockStatus("external");
    public static final LockStatus unversionedStatus = new LockStatus("unversioned");
    /** The working copy's lock was broken in the repository; stored as 13. */
    public static final LockStatus BROKEN = new LockStatus("broken");

    /**
     * Null throws IllegalArgumentException. Each constant gets a distinct code, so
     * fromCode(toCode(s)) returns s for all four constants.
     */
    public static byte toCode(@NotNull LockStatus status) {
        if (status == null) throw new IllegalArgumentException("Argument " + "0" + " for @NotNull parameter must not be null");
        if (status == normalStatus) {
            return -1;
        }
        else if (status == externalStatus) {
            return 3;
        }
        else if (status == unversionedStatus) {
            return 12;
        }
        else if (status == BROKEN) {
            return 13;
        }
        else {
            throw new FrameException();
        }
    }

    @NotNull
    public static LockStatus fromCode(byte code) {
        // -1 is matched first because the range check further down would otherwise reject it.
        if (code == -1) {
            LockStatus status = normalStatus;
            // Keeps the @NotNull contract by throwing IllegalStateException should the static
            // field be null.
            if (status == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return status;
        }
        else if (code == 3) {
            LockStatus status = externalStatus;
            if (status == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return status;
        }
        else if (code == 12) {
            LockStatus status = unversionedStatus;
            if (status == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return status;
        }
        else if (code == 13) {
            return BROKEN;
        }
        else if (code < 0 || code > 13) {
            throw new FrameException(String.valueOf(code));
        }
        else {
            LockStatus status = normalStatus;
            if (status == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return status;
        }
    }

    private final String label;

    private LockStatus(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }
}
