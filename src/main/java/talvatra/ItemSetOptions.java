package talvatra;

import org.jetbrains.annotations.NotNull;

/** The choices that decide which version items are offered for a project: the display period, branch and tag layouts, and the watched locations. */
public interface ItemSetOptions {

    /** The period the working copies' items show. */
    @NotNull
    PeriodSettings getPeriodOption();

    /** Whether the items are matched with their branch and tag layouts. */
    boolean useLayouts();

    /** Whether the working copies' items are preselected. */
    boolean selectWorkingCopies();

    /** Whether the watched locations are added, preselected. */
    boolean includeRanges();

    /** The watched locations, each with its name and display range. */
    @NotNull
    TransactionLocations getRangeSettings();
}
