package talvatra;

import org.jetbrains.annotations.NotNull;

/** A window whose layout and details view the user configures. */
public interface Configurable {

    /** The branch and tag layouts the window works with. */
    @NotNull
    TagBranchLayouts getSettingsHolderLayouts();

    /** Brings the details view to the front. */
    void showDetails();
}
