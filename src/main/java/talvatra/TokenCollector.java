/*
 * Line handler that normalizes each line it receives and appends the non-blank results to a shared
 * list. This builds the token sequence used for text similarity.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.Nullable;

final class TokenCollector extends TokenizerBase {
    final TokenNormalizer tokenizer;
    final List tokens;

    TokenCollector(
        TokenNormalizer tokenizer,
        List tokens
    ) {
        this.tokenizer = tokenizer;
        this.tokens = tokens;
    }

    @Override
    protected void processLine(StringBuilder line, @Nullable String lineSeparator) {
        String normalized = this.tokenizer.normalize(line.toString());
        // Lines that are blank after normalization are dropped, so they never count as changes;
        // the line separator is ignored.
        if (normalized.trim().length() > 0) {
            this.tokens.add(normalized);
        }
    }
}
