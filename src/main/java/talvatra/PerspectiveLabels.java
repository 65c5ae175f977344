package talvatra;

/** Menu label of the perspectives list entry. */
public final class PerspectiveLabels {

    private PerspectiveLabels() {
    }

    /**
     * Localized on each call rather than once, so every call asks the localizer again.
     */
    public static String getPerspectiveLabel() {
        return Localizer.localize("Perspectives...");
    }
}
