package talvatra;

/** Menu label of the relocate action. */
public final class RelocateLabels {

    private RelocateLabels() {
    }

    public static String getRelocateLabel() {
        // The label is looked up on each call rather than held in a constant.
        return Localizer.localize("Relocate...");
    }
}
