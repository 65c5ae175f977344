package talvatra;

import org.jetbrains.annotations.Nullable;

/** Shows what a long-running scan is working on. */
public interface ProgressLabel {

    /**
     * The text may be null, as the annotation allows.
     */
    void setText(@Nullable String text);
}
