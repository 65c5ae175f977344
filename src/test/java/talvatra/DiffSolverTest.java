/*
 * Checks the blocks that the solver and Matcher2 produce for two line arrays once every line has
 * been run through a TokenNormalizer. Lines that differ only in whitespace count as equal, so only
 * the real edits become blocks.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The changed-line blocks that move detection scores the similarity of two files by. */
class DiffSolverTest {

    /**
     * Normalizes both arrays in place, overwriting the caller's strings, before they are wrapped
     * in TokenSequences.
     */
    private static List blocks(String[] first, String[] second) throws CancelledException {
        TokenNormalizer normalizer = new TokenNormalizer(true, true, true);
        for (int i = 0; i < first.length; i++) {
            first[i] = normalizer.normalize(first[i]);
        }
        for (int i = 0; i < second.length; i++) {
            second[i] = normalizer.normalize(second[i]);
        }
        DiffContext context = new DiffContext(new TokenSequences(first, second, CancelCheck.DUMMY), CancelCheck.DUMMY);
        DiffSolver solver = new DiffSolver(context, new MatchCost(context), new MatchOptions(true), CancelCheck.DUMMY);
        return new Matcher2(solver, solver).match();
    }

    @Test
    void reportsOnlyTheChangedLinesIgnoringWhitespace() throws CancelledException {
        List blocks = blocks(new String[]{"int a = 1;", "  b();", "c();", "d();"},
                             new String[]{"int  a=1;", "x();", "c();", "d();", "e();"});
        assertEquals(2, blocks.size());
        DiffBlock changed = (DiffBlock) blocks.get(0);
        assertEquals(1, changed.getStart1());
        assertEquals(1, changed.getLength1());
        assertEquals(1, changed.getLength2());
        DiffBlock added = (DiffBlock) blocks.get(1);
        assertEquals(0, added.getLength1());
        assertEquals(4, added.getStart2());
        assertEquals(1, added.getLength2());
    }
}
