package talvatra;

/** Menu label of the register entry of the help menu. */
public final class RegistrationTexts {

    private RegistrationTexts() {
    }

    /**
     * The label is looked up on each call rather than held in a constant.
     */
    public static String registerLabel() {
        return Localizer.localize("Register...");
    }
}
