package talvatra;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.subversion.javahl.types.NodeKind;

public enum NodeKindType {

    DIR,
    FILE,
    SYMLINK,
    NONE,
    UNKNOWN;

    /**
     * Any constant missing from this map falls back to NodeKind.unknown in toNodeKind.
     */
    private static final Map KIND_MAP;

    static {
        final Map x = new HashMap();
        x.put(DIR, NodeKind.dir);
        x.put(FILE, NodeKind.file);
        x.put(NONE, NodeKind.none);
        x.put(SYMLINK, NodeKind.symlink);
        x.put(UNKNOWN, NodeKind.unknown);
        KIND_MAP = Collections.unmodifiableMap(x);
    }

    /**
     * A null argument gives null, not unknown.
     */
    public static NodeKind toNodeKind(final NodeKindType target) {
        if (target == null) {
            return null;
        }
        NodeKind result = (NodeKind) KIND_MAP.get(target);
        if (result == null) {
            result = NodeKind.unknown;
        }
        return result;
    }

    /**
     * @param alpha Alternatives
     * @return True if <code>this</code> does not equal to any of the given <code>alternative</code>s
     */
    public boolean isNotOneOf(final NodeKindType... alpha) { return !isOneOf(alpha); }

    /**
     * @param alpha Alternatives
     * @return True if <code>this</code> is one of the given alternatives.
     */
    public boolean isOneOf(final NodeKindType... alpha) {
        // Identity comparison is enough for enum constants; with no alternatives given it returns
        // false, so isNotOneOf returns true.
        for (final NodeKindType alternative : alpha) {
            if (this == alternative) {
                return true;
            }
        }
        return false;
    }
}
