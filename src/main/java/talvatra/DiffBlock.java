package talvatra;

/** A block of differing tokens found by a matcher, with inclusive bounds on both sides. */
public final class DiffBlock extends Range {

    public DiffBlock(int start1, int end1, int start2, int end2) {
        // The kind is always "different". Both end indices are inclusive.
        super("different", start1, end1, start2, end2);
    }
}
