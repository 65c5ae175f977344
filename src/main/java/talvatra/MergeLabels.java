/*
 * Fixed English strings for the merge UI, each returned by a static getter. Only getMergeCaption
 * and getMergeFromTwoSourcesCaption pass through Localizer.translate, and getRevisionRangeLabel
 * passes through TextFactory.text. Every other getter returns its literal unchanged.
 */
package talvatra;

public final class MergeLabels {
    public static String getMergeCaption() {
        return Localizer.translate(getMergeName());
    }

    public static String getMergeText() {
        return getMergeName();
    }

    public static String getMergeDescription() {
        return "Merge changes from the trunk, a tag or a branch.";
    }

    /**
     * MergeDialog2 uses this value as its caption, and getMergeCaption and getMergeText both
     * derive from it, so changing it changes all three.
     */
    public static String getMergeName() {
        return "Merge";
    }

    public static String getReverseMergeName() {
        return "Reverse merge";
    }

    public static String getMergeFromLabel() {
        return "Merge From";
    }

    public static String getLocationLabel() {
        return "Location";
    }

    public static String getMergeFromTwoSourcesCaption() {
        return Localizer.translate(getMergeFromTwoSourcesName());
    }

    public static String getMergeFromTwoSourcesName() {
        return "Merge from 2 Sources";
    }

    /**
     * Label of the radio button that makes MergeDialog2 pass an empty range list to the merge
     * command.
     */
    public static String getAllRevisionsLabel() {
        return "All Revisions (not yet merged)";
    }

    public static String getRevisionRangeLabel() {
        return TextFactory.text("Revision Range");
    }

    public static String getDestinationLabel() {
        return "Destination (Where the result will be stored at)";
    }

    public static String getPathLabel() {
        return "Path";
    }

    public static String getWhichPointsToText() {
        return "which points to ";
    }

    public static String getForceDeletionLabel() {
        return "Force deletion of locally modified files, if necessary (\"Force\")";
    }

    public static String getMixedRevisionLabel() {
        return "Allow operation on mixed-revision working copy (not recommended).";
    }

    public static String getMergeButtonLabel() {
        return "Merge";
    }

    public static String getPreviewLabel() {
        return "Preview";
    }

    public static String getRecordOnlyLabel() {
        return "Record only (mark revisions as merged, but don\'t perform the actual merging)";
    }
}
