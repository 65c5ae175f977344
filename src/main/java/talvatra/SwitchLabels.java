package talvatra;

/** Menu label of the switch action. */
public final class SwitchLabels {

    private SwitchLabels() {
    }

    public static String getSwitchLabel() {
        // Looked up through Localizer on every call, not cached.
        return Localizer.localize("Switch...");
    }
}
