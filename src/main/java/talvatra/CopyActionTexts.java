/*
 * Supplies the fixed English menu labels for the copy actions, each from its own static method, so
 * callers read a label without creating an instance.
 */
package talvatra;

public final class CopyActionTexts {
    public static String copyName() {
        return "Copy Name";
    }

    public static String copyPath() {
        return "Copy Path";
    }

    public static String copyRelativePathAndRevision() {
        return "Copy Relative Path and Revision";
    }

    public static String copyRelativePath() {
        return "Copy Relative Path";
    }

    public static String copyUrl() {
        return "Copy URL";
    }

    public static String copyRevisionNumber() {
        return "Copy Revision Number";
    }
}
