package talvatra;

import org.jetbrains.annotations.NotNull;

/** The progress of work made of several steps, shown as one bar: each step fills its equal share. */
public final class MultiStepProgress {
    @NotNull
    final Sink progress;
    /**
     * The number of equal shares the bar is split into; step indexes run from 0 to steps - 1.
     */
    private final int steps;

    public MultiStepProgress(@NotNull Sink progress, int steps) {
        this.progress = progress;
        this.steps = steps;
    }

    /** The progress scope of the step with the given index (from 0), labelled in the overall display. */
    @NotNull
    public ProgressScope step(@NotNull String label, int index) {
        // Each step's scope gets the step count so that it can map its own progress onto its share
        // of the bar.
        return new ProgressReporter(this, label, index, steps);
    }

    /** Shows the overall progress: a text and done of total units. */
    public interface Sink {
        void update(@NotNull String text, int done, int total);
    }
}
