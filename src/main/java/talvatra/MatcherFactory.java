package talvatra;

import org.jetbrains.annotations.NotNull;

/** Compiles the patterns a user types into matchers. */
public interface MatcherFactory {

    /**
     * Never returns null.
     */
    @NotNull
    TextMatcher createMatcher(@NotNull String pattern);
}
