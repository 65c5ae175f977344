package talvatra;

import java.util.Iterator;
import java.util.List;

import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;

/** A range of revisions from one revision to another, as Subversion's log takes it; a single revision is a range of one. */
public class RevisionRange extends org.apache.subversion.javahl.types.RevisionRange {

    public RevisionRange(@NotNull Revision from, @NotNull Revision to) {
        super(from, to);
    }

    public RevisionRange(long from, long to) {
        // Plain numbers only; HEAD and other named revisions need the Revision constructor.
        super(Revision.getInstance(from), Revision.getInstance(to));
    }

    /** The range holding the one revision. */
    @NotNull
    public static RevisionRange of(long revision) {
        return new RevisionRange(revision, revision);
    }

    /** The number of the revision the range starts at, or -1 when that is not a numbered revision. */
    public long getStart() {
        // -1 marks HEAD and every other unnumbered end, so two such ends compare equal in toText.
        Long number = getRevisionAsLong(getFromRevision());
        return number != null ? number : -1L;
    }

    /** The number of the revision the range ends at, or -1 when that is not a numbered revision. */
    public long getEnd() {
        Long number = getRevisionAsLong(getToRevision());
        return number != null ? number : -1L;
    }

    /** The ranges as text, one revision alone and longer ranges as "from-to", separated by commas: "3, 10-12". */
    @NotNull
    public static String toText(@NotNull List ranges) {
        StringBuilder text = new StringBuilder();
        for (Iterator it = ranges.iterator(); it.hasNext();) {
            // Every element must be this class, not the javahl base class, or the cast fails.
            RevisionRange range = (RevisionRange) it.next();
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(range.getStart());
            // Ends are neither sorted nor checked. A range (12, 10) prints as "12-10", and an
            // unnumbered end prints as -1.
            if (range.getEnd() != range.getStart()) {
                text.append('-').append(range.getEnd());
            }
        }
        return text.toString();
    }
}
