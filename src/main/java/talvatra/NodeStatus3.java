/*
 * Encodes twelve fixed working-copy node states as byte codes and decodes them back, comparing by
 * identity because the constructor is private. toCode maps null to -1 and each constant to a
 * distinct code between 0 and 14. fromCode returns the matching constant for each of those codes,
 * so every constant round-trips. Null does not round-trip: fromCode reads -1 as normal, as it does
 * the unassigned codes 3, 5 and 8. Unknown codes make fromCode throw a checked IOException that
 * callers must handle, whereas an unknown instance makes toCode throw FrameException.
 */
package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class NodeStatus3 {
    /**
     * toString returns these labels, such as name_conflict, rather than the field names.
     */
    public static final NodeStatus3 normalStatus = new NodeStatus3("normal");
    public static final NodeStatus3 modifiedStatus = new NodeStatus3("modified");
    public static final NodeStatus3 addedStatus = new NodeStatus3("added");
    public static final NodeStatus3 deletedStatus = new NodeStatus3("deleted");
    public static final NodeStatus3 unversionedStatus = new NodeStatus3("unversioned");
    public static final NodeStatus3 missingStatus = new NodeStatus3("missing");
    public static final NodeStatus3 replacedStatus = new NodeStatus3("replaced");
    public static final NodeStatus3 conflictedStatus = new NodeStatus3("conflicted");
    public static final NodeStatus3 obstructedStatus = new NodeStatus3("obstructed");
    public static final NodeStatus3 ignoredStatus = new NodeStatus3("ignored");
    public static final NodeStatus3 nameConflictStatus = new NodeStatus3("name_conflict");
    public static final NodeStatus3 incompleteStatus = new NodeStatus3("incomplete");

    /**
     * Tests the constants one by one by reference. The codes skip 3, 5 and 8, so ignored is 4 and
     * missing is 6. Null gives -1 rather than throwing.
     */
    public static byte toCode(NodeStatus3 status) {
        if (status == null) {
            return -1;
        }
        else if (status == addedStatus) {
            return 0;
        }
        else if (status == conflictedStatus) {
            return 1;
        }
        else if (status == deletedStatus) {
            return 2;
        }
        else if (status == ignoredStatus) {
            return 4;
        }
        else if (status == missingStatus) {
            return 6;
        }
        else if (status == modifiedStatus) {
            return 7;
        }
        else if (status == normalStatus) {
            return 9;
        }
        else if (status == obstructedStatus) {
            return 10;
        }
        else if (status == replacedStatus) {
            return 11;
        }
        else if (status == unversionedStatus) {
            return 12;
        }
        else if (status == nameConflictStatus) {
            return 13;
        }
        else if (status == incompleteStatus) {
            return 14;
        }
        else {
            // String.valueOf puts the instance's label into the message.
            throw new FrameException(String.valueOf((Object) status));
        }
    }

    /**
     * Checks common codes first, such as 9 for normal and then 7 for modified. The order does not
     * change results because each code appears in exactly one branch.
     */
    @NotNull
    public static NodeStatus3 fromCode(byte code) throws IOException {
        if (code == 9) {
            NodeStatus3 result = normalStatus;
            // Throws IllegalStateException only if the static field is still null, which keeps the
            // @NotNull contract.
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else if (code == 7) {
            NodeStatus3 result = modifiedStatus;
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else if (code == 0) {
            NodeStatus3 result = addedStatus;
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else if (code == 2) {
            NodeStatus3 result = deletedStatus;
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else if (code == 12) {
            NodeStatus3 result = unversionedStatus;
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else if (code == 6) {
            NodeStatus3 result = missingStatus;
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else if (code == 11) {
            NodeStatus3 result = replacedStatus;
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else if (code == 1) {
            NodeStatus3 result = conflictedStatus;
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else if (code == 10) {
            NodeStatus3 result = obstructedStatus;
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else if (code == 4) {
            NodeStatus3 result = ignoredStatus;
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else if (code == 13) {
            NodeStatus3 result = nameConflictStatus;
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else if (code == 14) {
            NodeStatus3 result = incompleteStatus;
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else if (code == -1 || code == 3 || code == 5 || code == 8) {
            NodeStatus3 result = normalStatus;
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else {
            // Any other code, such as 15 or -2, fails with a checked IOException carrying the
            // code, not with FrameException.
            throw new IOException("Invalid status code " + code);
        }
    }

    /**
     * Text returned by toString; the code conversions ignore it and go by identity.
     */
    private final String label;

    private NodeStatus3(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }
}
