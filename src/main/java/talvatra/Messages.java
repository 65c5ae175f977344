/*
 * Static methods that give the commit dialog its titles, labels and bug-ID prompt texts. Each one
 * passes an English source text to Localizer.localize and returns the result, so the English
 * wording doubles as the lookup key.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Texts of the commit dialog, its options pages and the bug-ID check. */
public final class Messages {
    /**
     * Private so that no other class can create an instance of this holder of static methods.
     */
    private Messages() {
    }

    /** The translated text of a text key (see LabelKey). */
    @NotNull
    public static String getMessage(@NotNull String key) {
        // Does no lookup of its own, so the result is whatever Localizer.localize returns for the
        // key.
        return Localizer.localize(key);
    }

    @NotNull
    public static String getTitle() {
        return Localizer.localize("Commit");
    }

    @NotNull
    public static String getDescription() {
        return Localizer.localize("Commit the selected changes to the repository.");
    }

    @NotNull
    public static String commitErrorTitle() {
        // Shares the source text "Commit" with getTitle, noFilesTitle, bugIdTitle and
        // bugIdCommitLabel; editing one of these strings leaves the others unchanged.
        return Localizer.localize("Commit");
    }

    @NotNull
    public static String commitMessageLabel() {
        return Localizer.localize("Commit Message:");
    }

    @NotNull
    public static String noFilesTitle() {
        return Localizer.localize("Commit");
    }

    @NotNull
    public static String noFilesMessage() {
        return Localizer.localize("There are no files selected to commit.");
    }

    @NotNull
    public static String bugIdTitle() {
        return Localizer.localize("Commit");
    }

    @NotNull
    public static String bugIdMessage() {
        return Localizer.localize("The commit message is empty.");
    }

    @NotNull
    public static String bugIdDetail() {
        // Worded as a yes/no question about committing without a message or a bug ID, so it suits
        // a confirmation rather than a plain notice.
        return Localizer.localize("Do you want to commit without a message and without a bug ID?");
    }

    @NotNull
    public static String bugIdCommitLabel() {
        return Localizer.localize("Commit");
    }

    /** The label of the bug ID when the bug-tracker properties name none. */
    @NotNull
    public static String defaultLabel() {
        return Localizer.localize("Bug-ID");
    }

    @NotNull
    public static String getSkipChangelistEntriesLabel() {
        // Only the label text is given here; this method does not decide what the skipping does.
        return Localizer.localize("Skip entries of changelists");
    }

    @NotNull
    public static String allFilesLabel() {
        return Localizer.localize("All Files");
    }

    @NotNull
    public static String generalTitle() {
        return Localizer.localize("General");
    }

    @NotNull
    public static String mergeTitle() {
        return Localizer.localize("Merge");
    }

    @NotNull
    public static String advancedTitle() {
        return Localizer.localize("Advanced");
    }

    @NotNull
    public static String windowsTitle() {
        return Localizer.localize("Windows");
    }

    @NotNull
    public static String suggestionsName() {
        return Localizer.localize("Suggestions");
    }

    @NotNull
    public static String historyReloadLabel() {
        return Localizer.localize("Reload History");
    }
}
