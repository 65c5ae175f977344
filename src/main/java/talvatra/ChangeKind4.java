package talvatra;

/** How far an operation reaches from its target, in the order of Subversion's depths. */
public enum ChangeKind4 implements SvnDepth, RecursionMode, DirectoryDepth {
    /** Depth not given; the operation picks its own default. */
    UNKNOWN,
    /** Only the target itself. */
    EMPTY,
    /** The target and its file children. */
    FILES,
    /** The target and its direct children. */
    IMMEDIATES,
    /** The target and everything below it. */
    INFINITY,
    /** The target with its direct children, as a conflict solver walks a folder. */
    CHILDREN,
    /** One item only, as resolving a single entry. */
    SINGLE,
    /** The operation's own default reach. */
    DEFAULT,
    /** Every item below the target, as when listing properties. */
    ALL,
    /** Any change of a path, whatever its reach. */
    ANY,
    /** A file was written and has changed. */
    CHANGED,
    /** A file was deleted. */
    DELETED
}
