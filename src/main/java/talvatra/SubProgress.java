package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The progress of one of several equal steps, reported as its share of the whole to the parent scope. */
public final class SubProgress implements ProgressScope {
    private final ProgressScope parent;
    private final int index;
    private final int count;

    private SubProgress(@NotNull ProgressScope parent, int index, int count) {
        this.parent = parent;
        this.index = index;
        this.count = count;
    }

    /**
     * The scope of step index (from 0) of count steps.
     */
    @NotNull
    public static ProgressScope of(@NotNull ProgressScope parent, int index, int count) {
        // An index from 0 to below count also requires count to be at least 1.
        Preconditions.check(index >= 0 && index < count);
        return new SubProgress(parent, index, count);
    }

    @Override
    public void setText(@Nullable String text) {
        parent.setText(text);
    }

    /**
     * Half of step 1 of 2 is reported as 3 of 4.
     */
    @Override
    public void updateTransfer(long done, long total) {
        if (total <= 0) {
            // With an unknown total, the step reports only its start: step 1 of 2 gives 1 of 2.
            parent.updateTransfer(index, count);
            return;
        }
        // Done is capped at total, so an overshoot never reaches into the next step. Half of step
        // 1 of 2 with total 10 gives 15 of 20.
        parent.updateTransfer(index * total + Math.min(done, total), count * total);
    }
}
