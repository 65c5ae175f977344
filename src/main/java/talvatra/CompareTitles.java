package talvatra;

import org.jetbrains.annotations.NotNull;

/** The titles of a two-sided compare of revisions: a CompareRequest by the name its commands use. */
public class CompareTitles extends CompareRequest {

    /**
     * Adds nothing to CompareRequest; every value goes to it unchanged.
     */
    public CompareTitles(@NotNull String title, @NotNull String leftName, @NotNull String rightName, @NotNull String leftTitle, @NotNull String rightTitle) {
        super(title, leftName, rightName, leftTitle, rightTitle);
    }
}
