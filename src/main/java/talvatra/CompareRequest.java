package talvatra;

import org.jetbrains.annotations.NotNull;

/** What a two-sided compare shows: the window title and, for each side, the file name and the title. */
public class CompareRequest {
    private final String title;
    private final String leftName;
    private final String rightName;
    private final String leftTitle;
    private final String rightTitle;

    public CompareRequest(@NotNull String title, @NotNull String leftName, @NotNull String rightName, @NotNull String leftTitle, @NotNull String rightTitle) {
        this.title = title;
        this.leftName = leftName;
        this.rightName = rightName;
        this.leftTitle = leftTitle;
        this.rightTitle = rightTitle;
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    /**
     * The left file's name; it also chooses the compare tool.
     */
    @NotNull
    public String getLeftName() {
        return leftName;
    }

    @NotNull
    public String getRightName() {
        return rightName;
    }

    /**
     * The heading shown over the left side, apart from the file name used to pick the compare
     * tool.
     */
    @NotNull
    public String getLeftTitle() {
        return leftTitle;
    }

    @NotNull
    public String getRightTitle() {
        return rightTitle;
    }
}
