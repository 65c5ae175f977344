/*
 * Supplies the texts of the commit menu: the labels go through Localizer.localize, while the
 * option and selection names and tooltips are returned as fixed strings.
 */
package talvatra;

/** Menu labels, tool bar names and tooltips of the commit menu. */
public final class CommitFilesLabels {

    /**
     * Only static members, so no instance is made.
     */
    private CommitFilesLabels() {
    }

    public static String getCommitFilesLabel() {
        return Localizer.localize("Commit Files...");
    }

    public static String getCommitOptionsLabel() {
        return Localizer.localize("Commit Options...");
    }

    /**
     * Fixed text, not passed to the localizer, like the other names and tooltips.
     */
    public static String getCommitOptionsName() {
        return "Options";
    }

    public static String getCommitOptionsTooltip() {
        return "Change the options of the commit.";
    }

    public static String getCommitSelectedLabel() {
        return Localizer.localize("Commit Selected");
    }

    public static String getCommitSelectedName() {
        return "Commit Selected";
    }

    public static String getCommitSelectedTooltip() {
        return "Commit the selected files only.";
    }

    public static String getCommitChangesLabel() {
        return Localizer.localize("Commit Changes");
    }

    public static String getCommitUnversionedLabel() {
        return Localizer.localize("Commit Unversioned Files");
    }
}
