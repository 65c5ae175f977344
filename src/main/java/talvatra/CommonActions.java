package talvatra;

/** Keys of the window actions every window's menus share. */
public final class CommonActions {

    /**
     * Each key exists once here, and the menus of every window share these same instances.
     */
    public static final ActionKey closeAction = ActionKey.of("window-close");
    public static final ActionKey newWindowAction = ActionKey.of("window-new");
    public static final ActionKey windowAction = ActionKey.of("window-list");

    private CommonActions() {
    }
}
