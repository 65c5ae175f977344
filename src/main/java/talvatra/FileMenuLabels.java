package talvatra;

/** Menu labels of the open-file and open-directory entries of the file menu. */
public final class FileMenuLabels {

    private FileMenuLabels() {
    }

    public static String getOpenFileLabel() {
        // Looked up on each call rather than cached.
        return Localizer.localize("Open File...");
    }

    public static String getOpenDirectoryLabel() {
        return Localizer.localize("Open Directory...");
    }
}
