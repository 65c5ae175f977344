package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * One part of a longer walk: its own progress, 0 to 1, moves the whole from the part's start to
 * its end fraction.
 */
public final class ProgressPart implements ProgressListener {
    @NotNull
    private final ProgressListener whole;
    private final double from;
    private final double to;

    public ProgressPart(@NotNull ProgressListener whole, double from, double to) {
        this.whole = whole;
        this.from = from;
        this.to = to;
    }

    @Override
    public void progress(long revision, double fraction, ProgressKind kind) {
        // Clamping keeps the whole within from..to even when the part reports below 0 or above 1.
        // Example: from 0.5, to 0.8, fraction 0.5 gives 0.65.
        double clamped = Math.max(0, Math.min(1, fraction));
        whole.progress(revision, from + (to - from) * clamped, kind);
    }

    @Override
    public void checkCancelled() {
        whole.checkCancelled();
    }
}
