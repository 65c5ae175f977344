package talvatra;

/** Ids of the main menu entries that open windows or groups rather than act on the selection. */
public final class GroupIds {

    public static final ActionKey exit = ActionKey.of("exit");
    public static final ActionKey perspectives = ActionKey.of("perspectives");
    public static final ActionKey projects = ActionKey.of("projects");
    /**
     * The id string differs from the field name, so look this entry up by "window-transactions".
     */
    public static final ActionKey transactions = ActionKey.of("window-transactions");

    private GroupIds() {
    }
}
