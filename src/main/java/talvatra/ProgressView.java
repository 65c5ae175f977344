package talvatra;

/** A progress display of a window: transfer progress, or a percentage that a negative value clears. */
public interface ProgressView extends OutputTextHolder {

    /** Shows percent of 100 done; a negative value clears the display. */
    default void setProgress(int percent) {
        if (percent < 0) {
            reset();
        } else {
            // Values above 100 show as full. Example: 150 shows 100 of 100.
            updateTransfer(Math.min(percent, 100), 100);
        }
    }
}
