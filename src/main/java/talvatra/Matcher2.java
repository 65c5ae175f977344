package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Finds the differences of two token sequences: the shortest sequence of removed and inserted tokens (Myers' algorithm), as ranges of differing tokens between the matched ones. Each range holds the inclusive token bounds on both sides; a side without tokens has end = start - 1. */
public final class Matcher2 {

    private final Sequence sequence;
    private final MatchCost cost;

    public Matcher2(@NotNull Sequence sequence, @NotNull MatchCost cost) {
        this.sequence = sequence;
        this.cost = cost;
    }

    /** A matcher of the solver's sequence, bounded by the solver's cost limit. */
    public Matcher2(@NotNull Sequence sequence, @NotNull DiffSolver solver) {
        this(sequence, solver.getCost());
    }

    /** The ranges that differ, in order, as {@link DiffBlock}s. */
    @NotNull
    public List match() throws CancelledException {
        List blocks = new ArrayList();
        for (Range range : computeMatches()) {
            blocks.add(new DiffBlock(range.getStart1(), range.getEnd1(), range.getStart2(), range.getEnd2()));
        }
        return blocks;
    }

    /** The ranges that differ, in order. */
    @NotNull
    public List<Range> computeMatches() throws CancelledException {
        int length1 = sequence.length1();
        int length2 = sequence.length2();

        // The common start and end are matched without any search, which shrinks the part the
        // search must handle.
        int prefix = 0;
        while (prefix < length1 && prefix < length2 && sequence.matches(prefix, prefix)) {
            prefix++;
        }
        int suffix = 0;
        // The suffix is bounded by what the prefix left, so the two never overlap. E.g. "abc" and
        // "abbc" give prefix 2 and suffix 1, and one range (2..1, 2..2), empty on the first side.
        while (suffix < length1 - prefix && suffix < length2 - prefix
                && sequence.matches(length1 - 1 - suffix, length2 - 1 - suffix)) {
            suffix++;
        }

        // Matched pairs of the middle part, in order, as positions of both sides.
        List<int[]> pairs = matchMiddle(prefix, length1 - suffix, prefix, length2 - suffix);

        List<Range> ranges = new ArrayList<Range>();
        // The search starts just before the middle, so the first range begins right after the
        // prefix.
        int last1 = prefix - 1;
        int last2 = prefix - 1;
        for (int[] pair : pairs) {
            addRange(ranges, last1, pair[0], last2, pair[1]);
            last1 = pair[0];
            last2 = pair[1];
        }
        // Closes the last range against the common end.
        addRange(ranges, last1, length1 - suffix, last2, length2 - suffix);
        return ranges;
    }

    /** Adds the range between two matched pairs, if there is anything between them. */
    private static void addRange(List<Range> ranges, int last1, int next1, int last2, int next2) {
        // Neighbouring matched pairs leave nothing in between, so they add no range.
        if (next1 > last1 + 1 || next2 > last2 + 1) {
            ranges.add(new Range("different", last1 + 1, next1 - 1, last2 + 1, next2 - 1));
        }
    }

    private List<int[]> matchMiddle(int start1, int end1, int start2, int end2) throws CancelledException {
        int n = end1 - start1;
        int m = end2 - start2;
        List<int[]> pairs = new ArrayList<int[]>();
        // With one side empty nothing can match, and the whole middle becomes one range.
        if (n == 0 || m == 0) {
            return pairs;
        }
        int limit = Math.min(n + m, cost.getMaxCost());
        // The offset is limit + 1 and the array holds 2 * limit + 3 slots, so v[k - 1] and v[k +
        // 1] stay in bounds for k from -limit to limit. E.g. limit 2 gives 7 slots, and k - 1 = -3
        // lands at index 0.
        int offset = limit + 1;
        int[] v = new int[2 * limit + 3];
        // trace.get(d) holds v[-d .. d] as it was before round d.
        List<int[]> trace = new ArrayList<int[]>();
        for (int d = 0; d <= limit; d++) {
            // Round d keeps 2d + 1 values, about (limit + 1) squared in total, which is why the
            // cost limit bounds memory.
            int[] snapshot = new int[2 * d + 1];
            System.arraycopy(v, offset - d, snapshot, 0, 2 * d + 1);
            trace.add(snapshot);
            for (int k = -d; k <= d; k += 2) {
                int x;
                // The path steps down from diagonal k + 1 (an insertion, same x) or right from k -
                // 1 (a removal, x + 1), whichever reached further. The zeroed array lets round 0
                // start at x = 0.
                if (k == -d || k != d && v[offset + k - 1] < v[offset + k + 1]) {
                    x = v[offset + k + 1];
                } else {
                    x = v[offset + k - 1] + 1;
                }
                int y = x - k;
                // Matched tokens extend the path along the diagonal without cost.
                while (x < n && y < m && sequence.matches(start1 + x, start2 + y)) {
                    x++;
                    y++;
                }
                v[offset + k] = x;
                // The first round that reaches both ends has the fewest edits, d.
                if (x >= n && y >= m) {
                    return backtrack(trace, d, x, y, start1, start2, n, m);
                }
            }
        }
        // Too different for an exact search: the recursive search splits the middle part at the
        // furthest points it reaches within the cost limit, a match that need not be minimal.
        new RecursiveDiff(new Sequence() {
            public int length1() { return n; }
            public int length2() { return m; }
            public boolean matches(int index1, int index2) throws CancelledException { return sequence.matches(start1 + index1, start2 + index2); }
        }, (from1, to1, from2, to2) -> {
            // The recursive search reports a run of to1 - from1 + 1 matched tokens. Its positions
            // are shifted back into the whole sequence.
            for (int i = 0; i <= to1 - from1; i++) {
                pairs.add(new int[] {start1 + from1 + i, start2 + from2 + i});
            }
        }, Math.max(2, cost.getMaxCost())).diff();
        return pairs;
    }

    /** The matched pairs of the path that ends at (endX, endY) after the given number of edit steps. */
    private static List<int[]> backtrack(List<int[]> trace, int steps, int endX, int endY, int start1, int start2, int n, int m) {
        List<int[]> reversed = new ArrayList<int[]>();
        int x = endX;
        int y = endY;
        // Each round is undone from its end: first its diagonal run, then the one edit step that
        // started it.
        for (int d = steps; d >= 0; d--) {
            int[] before = trace.get(d);
            int k = x - y;
            int previousK;
            if (d == 0) {
                previousK = 0;
            } else if (k == -d || k != d && value(before, d, k - 1) < value(before, d, k + 1)) {
                previousK = k + 1;
            } else {
                previousK = k - 1;
            }
            int previousX = d == 0 ? 0 : value(before, d, previousK);
            int previousY = previousX - previousK;
            // The diagonal run ends the round: its pairs are matched tokens.
            int snakeStartX = d == 0 ? 0 : (previousK == k + 1 ? previousX : previousX + 1);
            while (x > snakeStartX) {
                x--;
                y--;
                if (x < n && y < m) {
                    reversed.add(new int[] {start1 + x, start2 + y});
                }
            }
            x = previousX;
            y = previousY;
        }
        List<int[]> pairs = new ArrayList<int[]>(reversed.size());
        // The pairs were gathered from the end, so they are reversed into order.
        for (int i = reversed.size() - 1; i >= 0; i--) {
            pairs.add(reversed.get(i));
        }
        return pairs;
    }

    /** v[k] as it was before round d, from the snapshot of v[-d .. d]. */
    private static int value(int[] before, int d, int k) {
        // Index 0 of the snapshot holds k = -d, so v[k] sits at k + d.
        return before[k + d];
    }
}
