package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The two token lists of a comparison, with each distinct token numbered once so both sides can
 * be compared by number.
 */
public final class TokenSequences {
    private final String[] left;
    private final String[] right;
    private final CancelCheck cancelCheck;
    private int[] leftIds;
    private int[] rightIds;

    public TokenSequences(@NotNull String[] left, @NotNull String[] right, @NotNull CancelCheck cancelCheck) {
        this.left = left;
        this.right = right;
        this.cancelCheck = cancelCheck;
    }

    /** The token numbers of the left side; equal tokens of either side have equal numbers. */
    @NotNull
    public int[] getLeftIds() throws CancelledException {
        number();
        return leftIds;
    }

    /** The token numbers of the right side. */
    @NotNull
    public int[] getRightIds() throws CancelledException {
        number();
        return rightIds;
    }

    /**
     * Numbering runs once; both sides share one map, so equal tokens on either side get the same
     * number.
     */
    private void number() throws CancelledException {
        if (leftIds != null) {
            return;
        }
        Map ids = new HashMap();
        int[] l = number(left, ids);
        int[] r = number(right, ids);
        // Assigned only after both sides finish, so a cancellation leaves leftIds null and the
        // next call starts over.
        leftIds = l;
        rightIds = r;
    }

    private int[] number(String[] tokens, Map ids) throws CancelledException {
        int[] result = new int[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            // Cancellation is checked every 1024 tokens, at i = 0, 1024, 2048 and so on.
            if ((i & 1023) == 0) {
                cancelCheck.checkCancelled();
            }
            Integer id = (Integer) ids.get(tokens[i]);
            if (id == null) {
                // Numbers count up from 0 in order of first appearance: left ["a","b","a"], right
                // ["b","c"] give [0,1,0] and [1,2].
                id = Integer.valueOf(ids.size());
                ids.put(tokens[i], id);
            }
            result[i] = id.intValue();
        }
        return result;
    }
}
