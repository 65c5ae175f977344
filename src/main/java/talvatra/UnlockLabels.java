package talvatra;

/** Menu label, tool bar name and description of the unlock action. */
public final class UnlockLabels {

    private UnlockLabels() {
    }

    public static String getUnlockLabel() {
        // Only the menu label goes through Localizer; the name and description are returned
        // unchanged.
        return Localizer.localize("Unlock...");
    }

    public static String getUnlockName() {
        return "Unlock";
    }

    public static String getUnlockDescription() {
        return "Release the locks of the selected files.";
    }
}
