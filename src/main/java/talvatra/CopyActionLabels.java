package talvatra;

/** Menu labels of the copy-name, copy-path, copy-URL and copy-revision actions. */
public final class CopyActionLabels {

    private CopyActionLabels() {
    }

    public static String copyName() {
        return Localizer.localize("Copy Name");
    }

    public static String copyPath() {
        return Localizer.localize("Copy Path");
    }

    public static String copyRelativePath() {
        return Localizer.localize("Copy Relative Path");
    }

    public static String copyRelativePathLabel() {
        return copyRelativePath();
    }

    public static String copyRelativePathAndRevision() {
        return Localizer.localize("Copy Relative Path and Revision");
    }

    public static String copyUrl() {
        return Localizer.localize("Copy URL");
    }

    public static String copyUrlLabel() {
        return copyUrl();
    }

    public static String copyRevisionNumber() {
        return Localizer.localize("Copy Revision Number");
    }

    public static String copyRevisionNumberLabel() {
        return copyRevisionNumber();
    }
}
