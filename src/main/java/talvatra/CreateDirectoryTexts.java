/*
 * Supplies the fixed English strings used by the create-directory dialog and action.
 */
package talvatra;

public final class CreateDirectoryTexts {
    /**
     * Only this getter passes its text through Localizer; every other method returns the literal
     * text as is.
     */
    public static String getLocalizedTitle() {
        return Localizer.localize(getTitle());
    }

    public static String getTitle() {
        return "Create Directory";
    }

    public static String getDialogTitle() {
        return "Create Directory";
    }

    public static String getNameLabel() {
        return "Name";
    }

    public static String getAddLabel() {
        return "Schedule for addition";
    }

    public static String getExampleText() {
        return "Example: dir/subdir";
    }

    public static String getDescription() {
        return "Create a local directory";
    }

    public static String getHelpText() {
        return "Enter the name or relative path of the new directory.";
    }
}
