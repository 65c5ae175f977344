package talvatra;

/** Menu label of the detect-moves action for single files. */
public final class MoveDetectionTexts {

    private MoveDetectionTexts() {
    }

    /**
     * Translated label of the detect-moves menu entry for single files.
     */
    public static String getLocalizedDetectMovesTitle() {
        return Localizer.localize("Detect Moves...");
    }
}
