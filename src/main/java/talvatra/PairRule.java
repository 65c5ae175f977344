package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Prefers placing a changed range where it starts at the beginning of a line on both sides, as a reader expects a change of whole lines to be shown. Ranges are in base tokens of the document. */
public final class PairRule implements ShiftPreference {

    private final Document document;

    public PairRule(@NotNull Document document) {
        this.document = document;
    }

    @Override
    public boolean isBetter(@NotNull Range current, @NotNull Range candidate, @Nullable Range previous, @Nullable Range following) {
        // Only a strict gain in line-start sides wins. On a tie the current placement is kept.
        return lineStarts(candidate) > lineStarts(current);
    }

    /** On how many sides the range starts at a line start: 0, 1 or 2. */
    private int lineStarts(Range range) {
        int count = 0;
        // Start 0 is the start of the document. Otherwise the token just before the start must be
        // an end of line. For example, a range starting at 5 counts when token 4 is an end of
        // line.
        if (range.getStart1() == 0 || Document.isEol(document.getLeftToken(document.toLeftToken(range.getStart1() - 1)))) {
            count++;
        }
        if (range.getStart2() == 0 || Document.isEol(document.getRightToken(document.toRightToken(range.getStart2() - 1)))) {
            count++;
        }
        return count;
    }
}
