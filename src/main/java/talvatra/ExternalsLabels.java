/*
 * Supplies the labels for the externals screens; only the externals label goes through Localizer,
 * and the others return fixed English text.
 */
package talvatra;

public final class ExternalsLabels {
    public static String getExternalsLabel() {
        return Localizer.localize("Externals");
    }

    public static String getEditTitle() {
        return "Edit Externals";
    }

    public static String getLocalPathLabel() {
        return "Local Path";
    }

    public static String getUrlLabel() {
        return "URL";
    }

    public static String getRevisionLabel() {
        return "Revision";
    }
}
