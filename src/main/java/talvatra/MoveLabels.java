package talvatra;

/** Menu label, tool bar name and tooltip of the move-changes action. */
public final class MoveLabels {

    private MoveLabels() {
    }

    public static String getMoveLabel() {
        return Localizer.localize("Move Changes...");
    }

    public static String getMoveName() {
        return "Move";
    }

    public static String getMoveTooltip() {
        return "Move the selected changes to another change set.";
    }
}
