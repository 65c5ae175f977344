package talvatra;

import org.jetbrains.annotations.NotNull;

/** Creates the compilers of search patterns. */
public final class TextMatchers {

    private TextMatchers() {
    }

    /**
     * A compiler of patterns that match case-sensitively or not, treat '*' and '?' as wildcards
     * or as plain characters, and match anywhere in the text or the whole text.
     */
    @NotNull
    public static TextMatcherBuilder create(boolean caseSensitive, boolean wildcards, boolean substring) {
        // Outside the package this is the only way to get one, since the builder's constructor is
        // package-private.
        return new TextMatcherBuilder(caseSensitive, wildcards, substring);
    }
}
