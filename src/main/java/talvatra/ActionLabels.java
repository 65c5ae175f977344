/*
 * Supplies the user-visible texts for log, compare, export, annotate and related actions as static
 * string methods. Some return a literal, some pass a literal through Localizer.localize, and a few
 * delegate to SharedLabels or ViewLabels. Where a Label method localizes the result of a Name or
 * Text method, callers can get both the translated text and the untranslated key it was built
 * from.
 */
package talvatra;

public final class ActionLabels {

    /**
     * Returns the word unlocalized; getLogMenuLabel returns the localized form of the same word
     * through getLogName.
     */
    public static String getLogLabel() {
        return "Log";
    }

    public static String getCompareWithWorkingCopyLabel() {
        return "Compare with Working Copy";
    }

    /**
     * Unlike most plain literals in this class, these two labels go through Localizer.localize, so
     * the text shown depends on the active translation.
     */
    public static String getMergeRevisionLabel() {
        return Localizer.localize("Merge Revision");
    }

    public static String getRollbackRevisionLabel() {
        return Localizer.localize("Rollback Revision");
    }

    public static String getRollbackLabel() {
        return "Rollback";
    }

    /**
     * Longer text paired with getRollbackLabel; neither of the two is localized.
     */
    public static String getRollbackDescription() {
        return "Rollback selected revision in working copy.";
    }

    public static String getShowChangesLabel() {
        return "Show Changes";
    }

    public static String getChangesLabel() {
        return "Changes";
    }

    public static String getShowChangesDescription() {
        return "Show the changes of the selected revision(s).";
    }

    public static String getSkipUnchangedRevisionsLabel() {
        return "Skip Unchanged Revisions";
    }

    public static String getStopForCopiedRevisionsLabel() {
        return "Stop for Copied Revisions";
    }

    public static String getLoadPropertiesLabel() {
        return "Load Properties";
    }

    public static String getLoadMergedRevisionsLabel() {
        return "Load Merged Revisions";
    }

    /**
     * Localizes the raw text from getChangeCommitMessageText, which stays available unlocalized
     * for other callers.
     */
    public static String getChangeCommitMessageLabel() {
        return Localizer.localize(getChangeCommitMessageText());
    }

    public static String getChangeCommitMessageText() {
        return "Change Commit Message";
    }

    /**
     * Appends the number to the fixed prefix by string concatenation, so for 1234 the result ends
     * in the digits 1234, and a negative value keeps its minus sign.
     */
    public static String getChangeCommitMessageForRevision(long displayName) {
        return "Change commit message for revison " + displayName;
    }

    public static String getChangeCommitMessageWarning() {
        return "Changing the commit message requires rebuilding the Log Cache for all TalvaTra clients accessing this repository.";
    }

    public static String getCopyMessageLabel() {
        return "Copy Message";
    }

    public static String getCopyRevisionLabel() {
        return "Copy Revision";
    }

    /**
     * These three pass straight through to SharedLabels, so changing the text there changes it
     * here.
     */
    public static String getSharedLabel() {
        return SharedLabels.getLabel();
    }

    public static String getSharedDescription() {
        return SharedLabels.getDescription();
    }

    public static String getSharedName() {
        return SharedLabels.getName();
    }

    public static String getLogMenuLabel() {
        return Localizer.localize(getLogName());
    }

    public static String getLogName() {
        return "Log";
    }

    public static String getLogDescription() {
        return "Show the log for the selected file.";
    }

    /**
     * Localizes the raw name from getAnnotateName, following the same split as getLogMenuLabel and
     * getLogName.
     */
    public static String getAnnotateLabel() {
        return Localizer.localize(getAnnotateName());
    }

    public static String getAnnotateName() {
        return "Annotate";
    }

    public static String getAnnotateDescription() {
        return "Show an annotated view for the selected file.";
    }

    /**
     * Delegates to ViewLabels, like the shared trio above.
     */
    public static String getViewLabel() {
        return ViewLabels.getLabel();
    }

    public static String getViewDescription() {
        return ViewLabels.getDescription();
    }

    public static String getViewName() {
        return ViewLabels.getName();
    }

    public static String getOpenLabel() {
        return "Open";
    }

    public static String getCopyNameLabel() {
        return "Copy Name";
    }

    public static String getCopyPathLabel() {
        return "Copy Path";
    }

    public static String getShowOnlyBelowSelectedLabel() {
        return "Show Only Entries Below Selected Directory";
    }

    /**
     * Localized label built from getExportToFileName; getExportLabel is a separate unlocalized
     * literal.
     */
    public static String getExportToFileLabel() {
        return Localizer.localize(getExportToFileName());
    }

    public static String getExportToFileName() {
        return "Export to File";
    }

    public static String getExportLabel() {
        return "Export";
    }

    public static String getExportLogDescription() {
        return "Export log information to file";
    }

    /**
     * Longer text for the export dialog, distinct from getExportLogDescription.
     */
    public static String getExportDescription() {
        return "Select the output file and format to write the log contents.";
    }

    public static String getCompareRevisionsLabel() {
        return "Compare Revisions";
    }

    public static String getSaveFileAsLabel() {
        // Localized label, raw name kept separate, as for log and annotate.
        return Localizer.localize(getSaveFileAsName());
    }

    public static String getSaveFileAsName() {
        return "Save File As";
    }

    public static String getSaveFileAsDescription() {
        return "Save the log of the selected revisions to a file.";
    }

    /** The label of the action that shows or hides the repository browser's filter field. */
    public static String getToggleLabel() {
        return "Filter";
    }
}
