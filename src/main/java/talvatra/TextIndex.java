package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A text cut into tokens for comparison (line breaks, runs of blanks, words, single other characters), with where each token starts and the line and column of each character. */
public final class TextIndex {

    private final String text;
    private final String[] tokens;
    private final int[] tokenStarts;
    private final int[] charLines;
    private final int[] charColumns;

    public TextIndex(@NotNull String text) {
        this.text = text;
        List<String> tokenList = new ArrayList<String>();
        List<Integer> starts = new ArrayList<Integer>();
        int length = text.length();
        int p = 0;
        // Each token starts where the one before ended, so the tokens cover the text without gaps;
        // an empty text has no tokens.
        while (p < length) {
            int end = tokenEnd(text, p);
            tokenList.add(text.substring(p, end));
            starts.add(p);
            p = end;
        }
        tokens = tokenList.toArray(new String[0]);
        // The extra last entry gives each token's length as tokenStarts[i + 1] - tokenStarts[i];
        // an empty text gives {0}.
        tokenStarts = new int[tokens.length + 1];
        for (int i = 0; i < tokens.length; i++) {
            tokenStarts[i] = starts.get(i);
        }
        tokenStarts[tokens.length] = length;

        charLines = new int[length];
        charColumns = new int[length];
        int line = 0;
        int column = 0;
        for (int i = 0; i < length; i++) {
            charLines[i] = line;
            // A line break belongs to the line it ends.
            charColumns[i] = column++;
            char ch = text.charAt(i);
            if (ch == '\n' || ch == '\r' && (i + 1 == length || text.charAt(i + 1) != '\n')) {
                line++;
                column = 0;
            }
        }
    }

    private static int tokenEnd(String text, int start) {
        char ch = text.charAt(start);
        int length = text.length();
        if (ch == '\r') {
            // "\r\n" is a single token, as is a lone "\r" or "\n".
            return start + 1 < length && text.charAt(start + 1) == '\n' ? start + 2 : start + 1;
        }
        if (ch == '\n') {
            return start + 1;
        }
        int p = start + 1;
        if (Document.isWhitespaceChar(ch)) {
            while (p < length && Document.isWhitespaceChar(text.charAt(p))) {
                p++;
            }
        } else if (isWordChar(ch)) {
            while (p < length && isWordChar(text.charAt(p))) {
                p++;
            }
        }
        // Any other character is a token by itself: "a+=b" gives "a", "+", "=", "b".
        return p;
    }

    private static boolean isWordChar(char ch) {
        return Character.isLetterOrDigit(ch) || ch == '_';
    }

    @NotNull
    public String getText() {
        return text;
    }

    /** The tokens in order; together they make up the text. */
    @NotNull
    public String[] getTokens() {
        // The index's own array is returned, so changing it changes the index.
        return tokens;
    }

    /** The offset of each token in the text, and the text's length after the last one. */
    @NotNull
    public int[] getTokenStarts() {
        return tokenStarts;
    }

    /** The line (from 0) of each character. */
    @NotNull
    public int[] getCharLines() {
        return charLines;
    }

    /** The column (from 0) of each character in its line. */
    @NotNull
    public int[] getCharColumns() {
        return charColumns;
    }
}
