/*
 * Static text for the create-branch and create-tag actions. The two menu labels pass through
 * Localizer, while the names and tooltips are returned exactly as written.
 */
package talvatra;

/** Menu labels, tool bar names and tooltips of the create-branch and create-tag actions. */
public final class BranchLabels {

    /**
     * Private, so this holder of static methods is never instantiated.
     */
    private BranchLabels() {
    }

    public static String getCreateBranchLabel() {
        return Localizer.localize("Create Branch...");
    }

    public static String getBranchName() {
        return "Branch";
    }

    public static String getBranchTooltip() {
        return "Create a branch from the selected directory.";
    }

    public static String getCreateTagLabel() {
        return Localizer.localize("Create Tag...");
    }

    public static String getTagName() {
        return "Tag";
    }

    public static String getTagTooltip() {
        return "Create a tag from the selected directory.";
    }
}
