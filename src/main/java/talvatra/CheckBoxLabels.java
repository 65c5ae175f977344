/*
 * Supplies the captions of the transactions settings page's check boxes. Each getter translates
 * its English text on every call, so a caption follows the language active when the page is built.
 */
package talvatra;

/** The captions of the check boxes of the transactions settings page. */
public final class CheckBoxLabels {

    /**
     * Holds only static getters; no instances are made.
     */
    private CheckBoxLabels() {
    }

    public static String getRefreshAfterLoadingLabel() {
        return Localizer.localize("Refresh after loading a project");
    }

    public static String getRefreshAfterCommandLabel() {
        return Localizer.localize("Refresh after a command changed the repository");
    }

    public static String getRefreshPeriodicallyLabel() {
        return Localizer.localize("Refresh periodically");
    }

    public static String getShowBranchesLabel() {
        return Localizer.localize("Show changes on branches");
    }

    public static String getShowAdditionalUrlsLabel() {
        return Localizer.localize("Show additional URLs");
    }

    public static String getShowTagsLabel() {
        return Localizer.localize("Show changes on tags");
    }
}
