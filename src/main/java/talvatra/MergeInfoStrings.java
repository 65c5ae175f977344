/*
 * Fixed texts for the merge-info editor. Only getMergeInfoTitle goes through Localizer.translate;
 * the other three methods return their literals unchanged.
 */
package talvatra;

public final class MergeInfoStrings {
    public static String getMergeInfoTitle() {
        return Localizer.translate("Merge Info");
    }

    public static String getEditMergeInfoLabel() {
        return "Edit Merge Info";
    }

    public static String getEditMergeInfoHint() {
        return "Edit svn:mergeinfo (for advanced users only!)";
    }

    public static String getMergeInfoWarning() {
        return "Warning! Changing the svn:mergeinfo can seriously confuse merge-tracking. Alternatively use the Merge command with the 'Record only' option selected.";
    }
}
