/*
 * Static text for the merge action: its name, menu name and description, a preview title built
 * from a display name, and a resolutions title.
 */
package talvatra;

public final class MergeStrings {
    public static String getActionName() {
        return "Perform Merge";
    }

    public static String getMenuName() {
        return "Merge";
    }

    public static String getActionDescription() {
        return "Perform the merge actually.";
    }

    public static String getPreviewTitle(String displayName) {
        return "Merge Preview for " + displayName;
    }

    public static String getResolutionsTitle() {
        return "xMerge Resolutions";
    }
}
