package talvatra;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** The two texts of a comparison, cut into tokens. The base tokens, all but the runs of blanks, are what the texts are matched on; the blanks are compared afterwards. Equal token texts share a canonical number on both sides. */
public final class Document {

    /** Cancellation is asked for once per this many token comparisons. */
    private static final int CANCEL_INTERVAL = 4096;

    private final TextIndex leftIndex;
    private final TextIndex rightIndex;
    private final int[] leftCanonical;
    private final int[] rightCanonical;
    private final int[] leftBase;
    private final int[] rightBase;
    private final CancelCheck cancelCheck;
    /**
     * Counts every comparison made through the views; the cancel check runs on each 4096th.
     */
    private int comparisons;

    /**
     * The lines may end with their line breaks or not; a line without one gets a LF, the last line
     * only when hasFinalEol.
     */
    public Document(@NotNull List<String> leftLines, @NotNull List<String> rightLines, boolean hasFinalEol, @NotNull CancelCheck cancelCheck) {
        this.cancelCheck = cancelCheck;
        leftIndex = new TextIndex(join(leftLines, hasFinalEol));
        rightIndex = new TextIndex(join(rightLines, hasFinalEol));
        // Both sides share one map, so equal texts on either side get the same number.
        Map<String, Integer> ids = new HashMap<String, Integer>();
        leftCanonical = canonicalize(leftIndex.getTokens(), ids);
        rightCanonical = canonicalize(rightIndex.getTokens(), ids);
        leftBase = baseTokens(leftIndex.getTokens());
        rightBase = baseTokens(rightIndex.getTokens());
    }

    private static String join(List<String> lines, boolean hasFinalEol) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            text.append(line);
            boolean last = i == lines.size() - 1;
            // A line ending in CR or LF keeps its own break. Example: ["a", "b"] joins to "a\nb",
            // or to "a\nb\n" with hasFinalEol.
            if (!line.endsWith("\n") && !line.endsWith("\r") && (!last || hasFinalEol)) {
                text.append('\n');
            }
        }
        return text.toString();
    }

    private static int[] canonicalize(String[] tokens, Map<String, Integer> ids) {
        int[] result = new int[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            Integer id = ids.get(tokens[i]);
            if (id == null) {
                // Numbers go out in first-seen order, left first: left "x", " ", "y" and right
                // "y", "z" give 0, 1, 2 and 2, 3.
                id = Integer.valueOf(ids.size());
                ids.put(tokens[i], id);
            }
            result[i] = id.intValue();
        }
        return result;
    }

    private static int[] baseTokens(String[] tokens) {
        // Two passes: the first sizes the array, the second stores the token index of each
        // non-blank token. Example: "a", " ", "b" give base 0, 2.
        int count = 0;
        for (String token : tokens) {
            // Empty tokens count as blanks and stay out of the base tokens.
            if (!isWhitespace(token)) {
                count++;
            }
        }
        int[] base = new int[count];
        int b = 0;
        for (int i = 0; i < tokens.length; i++) {
            if (!isWhitespace(tokens[i])) {
                base[b++] = i;
            }
        }
        return base;
    }

    // ---- character and token classes ----

    public static boolean isEolChar(char ch) {
        return ch == '\n' || ch == '\r';
    }

    /** A blank within a line: any whitespace but a line break. */
    public static boolean isWhitespaceChar(char ch) {
        // A line break is never a blank, so line breaks stay base tokens and take part in
        // matching.
        return !isEolChar(ch) && Character.isWhitespace(ch);
    }

    /** Whether the text is a line break, or several. */
    public static boolean isEol(@NotNull String s) {
        // The empty text is no line break, although isWhitespace counts it as blank.
        if (s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!isEolChar(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Whether the text holds nothing but blanks; the empty text does. */
    public static boolean isWhitespace(@NotNull String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!isWhitespaceChar(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // ---- the texts ----

    @NotNull
    public TextIndex getLeftIndex() {
        return leftIndex;
    }

    @NotNull
    public TextIndex getRightIndex() {
        return rightIndex;
    }

    @NotNull
    public String getLeftToken(int token) {
        return leftIndex.getTokens()[token];
    }

    @NotNull
    public String getRightToken(int token) {
        return rightIndex.getTokens()[token];
    }

    public int getLeftCanonical(int token) {
        return leftCanonical[token];
    }

    public int getRightCanonical(int token) {
        return rightCanonical[token];
    }

    /** The number of base tokens of the left text. */
    public int getLeftSize() {
        return leftBase.length;
    }

    public int getRightSize() {
        return rightBase.length;
    }

    /** The token of a base token of the left text; one past the base tokens gives the token count. */
    public int toLeftToken(int baseToken) {
        // Mapping one past the end lets the end of a range of base tokens convert to the end of
        // the text. Example: for "a", " ", "b", toLeftToken(2) is 3.
        return baseToken < leftBase.length ? leftBase[baseToken] : leftIndex.getTokens().length;
    }

    public int toRightToken(int baseToken) {
        return baseToken < rightBase.length ? rightBase[baseToken] : rightIndex.getTokens().length;
    }

    // ---- views for matching ----

    /** The base tokens of both texts, to match. */
    @NotNull
    public Sequence getSequence() {
        return new Sequence() {
            @Override
            public int length1() {
                return leftBase.length;
            }

            @Override
            public int length2() {
                return rightBase.length;
            }

            @Override
            public boolean matches(int index1, int index2) throws CancelledException {
                checkCancelled();
                // The indices are base token numbers and are turned into token numbers here.
                return leftCanonical[leftBase[index1]] == rightCanonical[rightBase[index2]];
            }
        };
    }

    /** The base tokens of both texts, to slide matched ranges along. */
    @NotNull
    public SequencePair getSlideSequence() {
        // Index i on each side is base token i, as in getSequence.
        return new TokenPair(baseIds(leftCanonical, leftBase), baseIds(rightCanonical, rightBase));
    }

    /** All tokens of both texts, blanks included. */
    @NotNull
    public SequencePair getSequencePair() {
        return new TokenPair(leftCanonical, rightCanonical);
    }

    private static int[] baseIds(int[] canonical, int[] base) {
        int[] ids = new int[base.length];
        for (int i = 0; i < base.length; i++) {
            ids[i] = canonical[base[i]];
        }
        return ids;
    }

    private void checkCancelled() throws CancelledException {
        // The count may wrap past Integer.MAX_VALUE; since 4096 divides 2^32, the check still
        // falls on every 4096th comparison.
        if (++comparisons % CANCEL_INTERVAL == 0) {
            cancelCheck.checkCancelled();
        }
    }

    /** Token equality by canonical numbers. */
    private final class TokenPair implements SequencePair {
        private final int[] ids1;
        private final int[] ids2;

        TokenPair(int[] ids1, int[] ids2) {
            this.ids1 = ids1;
            this.ids2 = ids2;
        }

        @Override
        public int size1() {
            return ids1.length;
        }

        @Override
        public int size2() {
            return ids2.length;
        }

        /**
         * isEqual1 and isEqual2 compare two tokens of the same side; isEqual compares one token
         * from each side.
         */
        @Override
        public boolean isEqual1(int a, int b) throws CancelledException {
            checkCancelled();
            return ids1[a] == ids1[b];
        }

        @Override
        public boolean isEqual2(int a, int b) throws CancelledException {
            checkCancelled();
            return ids2[a] == ids2[b];
        }

        @Override
        public boolean isEqual(int index1, int index2) throws CancelledException {
            checkCancelled();
            return ids1[index1] == ids2[index2];
        }
    }
}
