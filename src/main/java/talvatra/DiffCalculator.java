package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Compares two texts given as lines (without their line ends): the differing line ranges and the changes within the lines. */
public final class DiffCalculator {

    /** Above this many compared line pairs the changed middle part counts as changed as a whole. */
    private static final long MAX_COMPARISONS = 4000000L;

    private DiffCalculator() {
    }

    /**
     * @param normalizer how lines are changed before they are compared, or null to compare them as
     *     they are
     * @param leftLines the left lines, null for a side that does not exist (compared as empty)
     * @param leftFinalEol whether the left text ends with a line end
     * @param leftContent the left text if the caller has it, else null to join the lines
     */
    @NotNull
    public static DiffResult compare(@Nullable TextNormalizer normalizer,
                                     @Nullable List leftLines, boolean leftFinalEol, @NotNull LineNormalization leftNormalization,
                                     @Nullable List rightLines, boolean rightFinalEol, @NotNull LineNormalization rightNormalization,
                                     @NotNull CompareMode mode, @Nullable String leftContent, @Nullable String rightContent,
                                     @NotNull CancelCheck cancelCheck) throws CancelledException {
        // A missing side is compared as empty, so every line of the other side shows as changed.
        List left = leftLines != null ? leftLines : Collections.emptyList();
        List right = rightLines != null ? rightLines : Collections.emptyList();
        // Without a normalizer, lines are compared exactly as they are.
        TextNormalizer lineNormalizer = normalizer != null ? normalizer : line -> line;
        // Line ranges come from the normalized lines, so lines that are equal after normalizing
        // count as unchanged.
        List changes = changedRanges(normalize(left, lineNormalizer), normalize(right, lineNormalizer), cancelCheck);
        CompareResult inline = new FileComparer(lineNormalizer, mode, true, true)
                .compare(withLineEnds(left, leftFinalEol), withLineEnds(right, rightFinalEol), leftFinalEol && rightFinalEol, cancelCheck);
        return new DiffResult(leftContent != null ? leftContent : join(left, leftFinalEol),
                rightContent != null ? rightContent : join(right, rightFinalEol), left, right, changes, inline);
    }

    private static List normalize(List lines, TextNormalizer normalizer) {
        List result = new ArrayList(lines.size());
        for (int i = 0; i < lines.size(); i++) {
            result.add(normalizer.normalize((String) lines.get(i)));
        }
        return result;
    }

    private static List<String> withLineEnds(List lines, boolean finalEol) {
        List<String> result = new ArrayList<String>(lines.size());
        for (int i = 0; i < lines.size(); i++) {
            // Every line but the last gets "\n", and the last gets it only when finalEol is set.
            // ["a","b"] gives "a\n","b" without a final end and "a\n","b\n" with one. An empty
            // list gives nothing.
            result.add(lines.get(i) + (i < lines.size() - 1 || finalEol ? "\n" : ""));
        }
        return result;
    }

    private static String join(List lines, boolean finalEol) {
        StringBuilder text = new StringBuilder();
        List<String> ended = withLineEnds(lines, finalEol);
        for (int i = 0; i < ended.size(); i++) {
            text.append(ended.get(i));
        }
        return text.toString();
    }

    /**
     * Equal lines at both ends are skipped, the middle is matched by its longest common
     * subsequence, or taken as changed as a whole when it is too large.
     */
    private static List changedRanges(List oldLines, List newLines, CancelCheck cancelCheck) throws CancelledException {
        int oldCount = oldLines.size();
        int newCount = newLines.size();
        int prefix = 0;
        while (prefix < oldCount && prefix < newCount && oldLines.get(prefix).equals(newLines.get(prefix))) {
            prefix++;
        }
        int suffix = 0;
        // The suffix stops at the prefix, so the two never overlap. For old [a,b,a] and new [a],
        // the prefix is 1 and the suffix is 0, not 1.
        while (suffix < oldCount - prefix && suffix < newCount - prefix && oldLines.get(oldCount - 1 - suffix).equals(newLines.get(newCount - 1 - suffix))) {
            suffix++;
        }
        int oldMiddle = oldCount - prefix - suffix;
        int newMiddle = newCount - prefix - suffix;
        List result = new ArrayList();
        // Identical lists give an empty list of ranges.
        if (oldMiddle == 0 && newMiddle == 0) {
            return result;
        }
        // The product is taken as long so it cannot overflow int. 3000 by 2000 lines is 6,000,000
        // pairs, which is over the limit and gives one range. 2000 by 2000 is exactly 4,000,000,
        // which is still matched and needs a 2001 by 2001 table.
        if ((long) oldMiddle * newMiddle > MAX_COMPARISONS) {
            // Each range is {oldStart, oldEnd, newStart, newEnd}, in list indices with exclusive
            // ends.
            result.add(new int[]{prefix, prefix + oldMiddle, prefix, prefix + newMiddle});
            return result;
        }
        // common[i][j] is the length of the longest common subsequence of the middle parts from i
        // and j onward. The extra last row and column stay 0.
        int[][] common = new int[oldMiddle + 1][newMiddle + 1];
        for (int i = oldMiddle - 1; i >= 0; i--) {
            // Cancellation is checked once per row.
            cancelCheck.checkCancelled();
            for (int j = newMiddle - 1; j >= 0; j--) {
                common[i][j] = oldLines.get(prefix + i).equals(newLines.get(prefix + j)) ? common[i + 1][j + 1] + 1 : Math.max(common[i + 1][j], common[i][j + 1]);
            }
        }
        int i = 0;
        int j = 0;
        int startI = 0;
        int startJ = 0;
        while (i < oldMiddle || j < newMiddle) {
            if (i < oldMiddle && j < newMiddle && oldLines.get(prefix + i).equals(newLines.get(prefix + j))) {
                // A gap before a matching pair is one change. One of its sides may be empty, for a
                // pure insertion or deletion.
                if (startI < i || startJ < j) {
                    result.add(new int[]{prefix + startI, prefix + i, prefix + startJ, prefix + j});
                }
                i++;
                j++;
                startI = i;
                startJ = j;
            } else if (j >= newMiddle || i < oldMiddle && common[i + 1][j] >= common[i][j + 1]) {
                i++;
            } else {
                j++;
            }
        }
        // Lines left after the last match form the final change.
        if (startI < oldMiddle || startJ < newMiddle) {
            result.add(new int[]{prefix + startI, prefix + oldMiddle, prefix + startJ, prefix + newMiddle});
        }
        return result;
    }
}
