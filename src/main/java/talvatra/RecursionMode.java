package talvatra;

/**
 * How deep a Subversion client call reaches below its target; the depths of {@link ChangeKind4}
 * under the name the client uses.
 */
public interface RecursionMode {
    /** The target only. */
    RecursionMode EMPTY = ChangeKind4.EMPTY;
    /** The target and its files. */
    RecursionMode FILES = ChangeKind4.FILES;
    /** The target and its immediate children. */
    RecursionMode IMMEDIATES = ChangeKind4.IMMEDIATES;
    /** The target and everything below it. */
    RecursionMode INFINITY = ChangeKind4.INFINITY;
}
