package talvatra;

/** Menu labels of the new-window and release-notes entries of the main menu. */
public final class AppMenuLabels {

    private AppMenuLabels() {
    }

    public static String getNewWindowLabel() {
        // Localized on each call rather than kept.
        return Localizer.localize("New Window");
    }

    public static String getReleaseNotesLabel() {
        return Localizer.localize("Release Notes");
    }
}
