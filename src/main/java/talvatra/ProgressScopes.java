package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Progress scopes made from others: a scope that reports nothing, and a scope for one part of a task. */
public final class ProgressScopes {

    /** Reports nothing. */
    public static final ProgressScope DUMMY = ProgressScope.NONE;

    private ProgressScopes() {
    }

    /** The part from..to of a task measured 0..to; see the four-argument form. */
    @NotNull
    public static ProgressScope subScope(@NotNull ProgressScope parent, long from, long to) {
        // With total equal to to, the part runs from from to the end of the whole.
        return subScope(parent, from, to, to);
    }

    /**
     * A scope for the part from..to of a task whose whole is 0..total: the part's own progress,
     * 0 to 100 per cent, moves the parent from from to to. Texts go to the parent unchanged.
     */
    @NotNull
    public static ProgressScope subScope(@NotNull ProgressScope parent, long from, long to, long total) {
        return new ProgressScope() {
            @Override
            public void setText(@Nullable String text) {
                parent.setText(text);
            }

            @Override
            public void updateTransfer(long done, long partTotal) {
                long span = to - from;
                // Integer division rounds down, negative done counts as 0, and more than partTotal
                // stops at span; no partTotal keeps the parent at from. Example: from 20, to 60, 1
                // of 4 gives 30.
                long offset = partTotal > 0 ? Math.min(span, span * Math.max(0, done) / partTotal) : 0;
                parent.updateTransfer(from + offset, total);
            }
        };
    }
}
