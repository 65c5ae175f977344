/*
 * Maps three fixed conflict states to and from byte codes. The constructor is private, so the
 * three constants are the only instances and are compared by identity. toCode gives 9, 7 and 1.
 * fromCode reverses those codes, folds every other code from -1 to 13 onto one of the three
 * states, and throws FrameException beyond that range.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ConflictState {
    public static final ConflictState unchangedStatus = new ConflictState("unchanged");
    public static final ConflictState modifiedStatus = new ConflictState("modified");
    public static final ConflictState conflictedStatus = new ConflictState("conflicted");

    /**
     * Null throws IllegalArgumentException. Codes 9, 7 and 1 match NodeStatus3's codes for normal,
     * modified and conflicted.
     */
    public static byte toCode(@NotNull ConflictState status) {
        if (status == null) {
            throw new IllegalArgumentException("Argument " + "0" + " for @NotNull parameter must not be null");
        }

        if (status == unchangedStatus) {
            return 9;
        }
        else if (status == modifiedStatus) {
            return 7;
        }
        else if (status == conflictedStatus) {
            return 1;
        }
        else {
            throw new FrameException();
        }
    }

    @NotNull
    public static ConflictState fromCode(byte code) {
        if (code == 9) {
            ConflictState status = unchangedStatus;
            // Each of these null checks keeps the @NotNull contract by throwing
            // IllegalStateException instead of returning null.
            if (status == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return status;
        }
        else if (code == 7) {
            ConflictState status = modifiedStatus;
            if (status == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return status;
        }
        else if (code == 1) {
            ConflictState status = conflictedStatus;
            if (status == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return status;
        }
        else if (code == -1 || code == 4 || code == 8) {
            ConflictState status = unchangedStatus;
            if (status == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return status;
        }
        // Codes above 13 or below -1, such as 14 or -5, throw with the code as the message. The
        // remaining codes, such as 2 or 12, read back as modified, so they do not round-trip.
        if (code < 0 || code > 13) {
            throw new FrameException(String.valueOf(code));
        }
        else {
            ConflictState status = modifiedStatus;
            if (status == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return status;
        }
    }

    private final String label;

    private ConflictState(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }
}
