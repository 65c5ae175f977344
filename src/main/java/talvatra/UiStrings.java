/*
 * Gives the preferences dialog its page titles, section names and option labels as static methods.
 * Each one passes a fixed English text to Localizer.localize and returns the result, so the
 * English text also serves as the lookup key. Changing a text changes the key, and any translation
 * stored under the old text would no longer match it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Titles and labels of the preferences pages. */
public final class UiStrings {
    /**
     * Only static methods, so there are no instances.
     */
    private UiStrings() {
    }

    @NotNull
    public static String preferencesLabel() {
        return Localizer.localize("Preferences");
    }

    @NotNull
    public static String getConfigureLabel() {
        return Localizer.localize("Configure");
    }

    @NotNull
    public static String startup() {
        return Localizer.localize("Startup");
    }

    @NotNull
    public static String removeObsolete() {
        return Localizer.localize("Remove obsolete projects on start");
    }

    @NotNull
    public static String shellIntegration() {
        return Localizer.localize("Shell Integration");
    }

    /** The preferences section of the status cache. */
    @NotNull
    public static String getSectionName() {
        // The status cache section is titled by this text alone; no other method here returns it.
        return Localizer.localize("Status Cache");
    }

    @NotNull
    public static String getAuthenticationTitle() {
        return Localizer.localize("Authentication");
    }

    @NotNull
    public static String getCommitPageTitle() {
        return Localizer.localize("Commit");
    }

    @NotNull
    public static String getPanelName() {
        return Localizer.localize("Settings");
    }

    @NotNull
    public static String getTitle() {
        // Shares the "Settings" text with getPanelName, so changing that one text renames both the
        // panel and its title.
        return getPanelName();
    }

    /** The text shown for a setting that has no value. */
    @NotNull
    public static String getEmptyValue() {
        return Localizer.localize("<none>");
    }

    @NotNull
    public static String getBinaryMimeTypeOptionLabel() {
        return Localizer.localize("Compare files with a binary MIME type as text");
    }

    @NotNull
    public static String getViewPageTitle() {
        return Localizer.localize("View");
    }

    @NotNull
    public static String getRecursionOptionsLabel() {
        return Localizer.localize("Recursive View");
    }

    @NotNull
    public static String getRecursionOptionsDescription() {
        return Localizer.localize("Show the files of all subdirectories in the file table.");
    }

    @NotNull
    public static String getRecursionOptionsHint() {
        return Localizer.localize("Showing many files at once may take long for large working copies.");
    }

    @NotNull
    public static String getViewFileFiltersForDirectoriesLabel() {
        return Localizer.localize("Apply file filters to directories");
    }

    @NotNull
    public static String getBackgroundColorLabel() {
        return Localizer.localize("Alternate row background color");
    }

    @NotNull
    public static String getToolTipsLabel() {
        return Localizer.localize("Show tool tips");
    }

    @NotNull
    public static String getFileSearchPatternLabel() {
        return Localizer.localize("File search pattern");
    }
}
