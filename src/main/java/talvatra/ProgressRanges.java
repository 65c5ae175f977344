package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Progress scopes that report into a part of another scope's range. */
public final class ProgressRanges {

    private ProgressRanges() {
    }

    /**
     * A scope whose whole progress fills the part from..to of total units of the parent: with
     * (1, 10, 10), half of the sub-task is reported as 5.5 of 10.
     */
    @NotNull
    public static ProgressScope sub(@NotNull ProgressScope parent, long from, long to, long total) {
        // Fails on a reversed range or one outside 0..total.
        Preconditions.check(0 <= from && from <= to && to <= total);
        return new ProgressScope() {
            @Override
            public void setText(@Nullable String text) {
                parent.setText(text);
            }

            @Override
            public void updateTransfer(long done, long subTotal) {
                if (subTotal <= 0) {
                    // With no sub-total the part counts as just started.
                    parent.updateTransfer(from, total);
                    return;
                }
                long clamped = Math.max(0, Math.min(done, subTotal));
                // Scaling both sides by subTotal keeps whole units: with (1, 10, 10), 5 of 10
                // gives 10 + 45 = 55 of 100.
                parent.updateTransfer(from * subTotal + (to - from) * clamped, total * subTotal);
            }
        };
    }
}
