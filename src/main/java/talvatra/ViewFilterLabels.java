/*
 * Supplies the View menu texts for the view options entry and six file filters: all, modified,
 * unversioned, ignored, unchanged and missing files. Each label getter passes its English text
 * through Localizer.localize on every call, while each tooltip getter returns its English text as
 * is.
 */
package talvatra;

/** Menu labels and tooltips of the view options and the file filters of the view menu. */
public final class ViewFilterLabels {

    /**
     * Holds only static getters, so the private constructor blocks instances.
     */
    private ViewFilterLabels() {
    }

    public static String getViewOptionsLabel() {
        return Localizer.localize("View Options...");
    }

    public static String getShowAllFilesLabel() {
        return Localizer.localize("Show All Files");
    }

    /**
     * Tooltips skip Localizer, unlike the label above.
     */
    public static String getShowAllFilesTooltip() {
        return "Show all files.";
    }

    public static String getShowModifiedFilesLabel() {
        return Localizer.localize("Show Modified Files");
    }

    public static String getShowModifiedFilesTooltip() {
        return "Show the modified files.";
    }

    public static String getShowUnversionedFilesLabel() {
        return Localizer.localize("Show Unversioned Files");
    }

    public static String getShowUnversionedFilesTooltip() {
        return "Show the unversioned files.";
    }

    public static String getShowIgnoredFilesLabel() {
        return Localizer.localize("Show Ignored Files");
    }

    public static String getShowIgnoredFilesTooltip() {
        return "Show the ignored files.";
    }

    public static String getShowUnchangedFilesLabel() {
        return Localizer.localize("Show Unchanged Files");
    }

    public static String getShowUnchangedFilesTooltip() {
        return "Show the unchanged files.";
    }

    public static String getShowMissingFilesLabel() {
        return Localizer.localize("Show Missing Files");
    }

    /**
     * Same pattern as the other pairs: localized label above, plain tooltip here.
     */
    public static String getShowMissingFilesTooltip() {
        return "Show the missing files.";
    }
}
