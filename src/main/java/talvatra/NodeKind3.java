/*
 * Converts file, directory and symlink kinds to and from codes by identity: dir is 0, file is 1,
 * symlink is 5. fromCode also reads 2 and 3 as file, and throws FrameException with the code as
 * the message for anything else.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class NodeKind3 {
    public static final NodeKind3 nodeFile = new NodeKind3("file");
    public static final NodeKind3 nodeDir = new NodeKind3("dir");
    public static final NodeKind3 nodeSymlink = new NodeKind3("symlink");

    /**
     * There is no null check here: null matches no constant and ends in FrameException, as would
     * any unknown instance.
     */
    public static byte toCode(NodeKind3 kind) {
        if (kind == nodeDir) {
            return 0;
        }
        else if (kind == nodeFile) {
            return 1;
        }
        else if (kind == nodeSymlink) {
            return 5;
        }
        else {
            throw new FrameException();
        }
    }

    /**
     * Takes an int while toCode returns a byte, so a byte code widens without a cast.
     */
    @NotNull
    public static NodeKind3 fromCode(int code) {
        if (code == 0) {
            NodeKind3 result = nodeDir;
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else if (code == 1) {
            NodeKind3 result = nodeFile;
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else if (code == 5) {
            NodeKind3 result = nodeSymlink;
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else if (code == 2 || code == 3) {
            NodeKind3 result = nodeFile;
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        }
        else {
            throw new FrameException(String.valueOf(code));
        }
    }

    private final String label;

    private NodeKind3(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }
}
