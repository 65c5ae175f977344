/*
 * Gives the localized menu titles and item labels of the log and output windows. Each method
 * passes a fixed English text to Localizer.localize and returns the result, and the class holds no
 * state.
 */
package talvatra;

/** Titles and labels of the menus of the log and output windows. */
public final class MenuTexts {

    /**
     * Private, so the class is used only through its static methods.
     */
    private MenuTexts() {
    }

    public static String editMenuTitle() {
        return Localizer.localize("Edit");
    }

    public static String messageMenuTitle() {
        return Localizer.localize("Message");
    }

    public static String saveMenuTitle() {
        return Localizer.localize("Save");
    }

    public static String revisionMenuTitle() {
        return Localizer.localize("Revision");
    }

    public static String windowMenuTitle() {
        return Localizer.localize("Window");
    }

    public static String helpMenuTitle() {
        return Localizer.localize("Help");
    }

    public static String getCloseText() {
        return Localizer.localize("Close");
    }

    public static String newWindowLabel() {
        return Localizer.localize("New Window");
    }

    public static String getStopMenuLabel() {
        return Localizer.localize("Stop");
    }

    public static String getLogMenuLabel() {
        return Localizer.localize("Log");
    }

    /**
     * MenuContributions.addWindowMenuActions also uses this text to label the window menu entry
     * that opens the repository browser.
     */
    public static String getRepositoryBrowserLabel() {
        return Localizer.localize("Repository Browser");
    }
}
