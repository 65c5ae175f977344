package talvatra;

/** Menu labels of the copy-message and change-commit-message entries. */
public final class MessageActionLabels {

    private MessageActionLabels() {
    }

    public static String getCopyMessageLabel() {
        return Localizer.localize("Copy Message");
    }

    /**
     * Returns the translated change-commit-message label, whatever the method name says.
     */
    public static String getCompareRevisionsLabel() {
        return Localizer.localize("Change Commit Message...");
    }
}
