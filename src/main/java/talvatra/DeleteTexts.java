/*
 * Holds the export dialog's texts as static methods that return fixed English strings. Three of
 * them build their text from an argument: the selection count, and the zip file's name or its
 * absolute path for the overwrite question. No state is kept, so each call returns a new or
 * constant string without side effects.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** The texts of the export dialog, which copies a working copy's files to a zip file or a directory, and of its task. */
public final class DeleteTexts {

    /**
     * The private constructor prevents instances, so the texts are reached only through the static
     * methods.
     */
    private DeleteTexts() {
    }

    public static String getTitle() {
        return "Export";
    }

    public static String getDescription() {
        return "Export the versioned files to a zip file or into a directory.";
    }

    public static String getPageTitle() {
        return "Export";
    }

    public static String getHelpContext() {
        return "Only versioned files are exported, in their working-copy state; ignored files and directories only when chosen below.";
    }

    public static String getZipRadioLabel() {
        return "Zip file";
    }

    public static String getDirectoryRadioLabel() {
        return "Directory";
    }

    public static String getWipeLabel() {
        return "Wipe the directory before the export";
    }

    public static String getZipFileLabel() {
        return "File:";
    }

    public static String getDirectoryLabel() {
        return "Directory:";
    }

    public static String getBrowseLabel() {
        return "Browse...";
    }

    public static String getIncludeIgnoredFilesLabel() {
        return "Include ignored files";
    }

    public static String getIncludeIgnoredDirectoriesLabel() {
        return "Include ignored directories";
    }

    public static String getTargetLabel() {
        return "Export:";
    }

    @NotNull
    public static String getSelectedCountText(int count) {
        // Only a count of exactly one takes the singular. For example, 1 gives "1 selected item",
        // while 0 gives "0 selected items" and 3 gives "3 selected items".
        return count == 1 ? "1 selected item" : count + " selected items";
    }

    public static String getNoSelectionText() {
        return "All files";
    }

    public static String getTargetPathLabel() {
        return "From:";
    }

    public static String getZipNotSetError() {
        return "Please specify the zip file.";
    }

    public static String getAbsolutePathError() {
        return "Please specify an absolute path.";
    }

    public static String getZipIsDirectoryError() {
        return "The zip file is an existing directory.";
    }

    public static String getZipExistsWarning() {
        return "The zip file already exists and will be overwritten.";
    }

    public static String getDirectoryMissingError() {
        return "Please specify the directory.";
    }

    @NotNull
    public static String getOverwriteHeader(@NotNull File zipFile) {
        // Only the last name component is used. For example, a/b/out.zip gives "The file 'out.zip'
        // already exists."
        return "The file '" + zipFile.getName() + "' already exists.";
    }

    @NotNull
    public static String getOverwriteMessage(@NotNull File zipFile) {
        // The full absolute path is shown, so a relative file is resolved against the current
        // working directory. This way the user sees exactly which file would be replaced.
        return "Do you want to overwrite " + zipFile.getAbsolutePath() + "?";
    }

    public static String getOverwriteConfirmation() {
        return "Overwrite";
    }

    public static String getExportStartText() {
        return "Collecting files to export";
    }

    public static String getExportDoneText() {
        return "Exporting files";
    }
}
