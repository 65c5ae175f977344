package talvatra;

/** Menu label, tool bar name and tooltip of the commit action. */
public final class CommitWizardLabels {

    private CommitWizardLabels() {
    }

    public static String getCommitLabel() {
        return Localizer.localize("Commit...");
    }

    /**
     * Unlike the menu label, the name and tooltip are returned as written and do not go through
     * Localizer.
     */
    public static String getCommitName() {
        return "Commit";
    }

    public static String getCommitTooltip() {
        return "Commit the local changes to the repository.";
    }
}
