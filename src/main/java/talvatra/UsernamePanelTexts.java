package talvatra;

/** The labels of the user name and password fields. */
public final class UsernamePanelTexts {

    private UsernamePanelTexts() {
    }

    /**
     * Labels are localized on each call, not kept.
     */
    public static String getUserNameLabel() {
        return Localizer.localize("User name:");
    }

    public static String getPasswordLabel() {
        return Localizer.localize("Password:");
    }
}
