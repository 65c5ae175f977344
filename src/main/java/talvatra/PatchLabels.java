/*
 * Fixed English label texts for the patch dialogs. Only the two title methods pass their label
 * through Localizer.translate; every other method returns its literal directly.
 * getCreatePatchLabel and getPatchActionLabel return the same text, and so do getRevisionLabel and
 * getToRevisionLabel.
 */
package talvatra;

public final class PatchLabels {
    public static String getCreatePatchTitle() {
        // Built from getCreatePatchLabel, so changing that text also changes what is passed to
        // translate.
        return Localizer.translate(getCreatePatchLabel());
    }

    public static String getCreatePatchBetweenUrlsTitle() {
        return Localizer.translate(getCreatePatchBetweenUrlsLabel());
    }

    public static String getCreatePatchLabel() {
        return "Create Patch";
    }

    public static String getIgnoreAncestryLabel() {
        return "Ignore ancestry";
    }

    public static String getFromUrlLabel() {
        return "From URL";
    }

    public static String getRevisionLabel() {
        return "Revision";
    }

    public static String getToUrlLabel() {
        return "To URL";
    }

    public static String getToRevisionLabel() {
        return "Revision";
    }

    public static String getOutputFileLabel() {
        return "Output File";
    }

    public static String getCreatePatchBetweenUrlsLabel() {
        return "Create Patch between URLs";
    }

    public static String getWhitespacesLabel() {
        return "For Whitespaces";
    }

    public static String getNoSpecialHandlingLabel() {
        return "No special handling";
    }

    public static String getIgnoreAmountLabel() {
        return "Ignore changes in the amount";
    }

    public static String getIgnoreAllLabel() {
        return "Ignore them completely";
    }

    public static String getIgnoreEolLabel() {
        return "Ignore changes in EOL-Style";
    }

    public static String getPatchActionLabel() {
        return "Create Patch";
    }

    public static String getApplyPatchLabel() {
        return "Apply Patch";
    }
}
