package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The keys of the transactions window's actions, and, for one such window, its id and the ids of
 * its stored and its default layout.
 */
public final class TransactionFrameKeys {

    /**
     * The menu bar and the row menu find the window's actions under these keys. TransactionMenuBar
     * maps each menu key to one of them. Changing a key's string changes which registered action a
     * menu entry runs.
     */
    public static final ActionKey VIEW = ActionKey.of("transactions-view");
    public static final ActionKey SETTINGS = ActionKey.of("transactions-settings");
    public static final ActionKey PROGRESS = ActionKey.of("transactions-progress");
    public static final ActionKey CONFIGURE = ActionKey.of("transactions-configure");
    public static final ActionKey LOG_CACHE = ActionKey.of("transactions-log-cache");
    public static final ActionKey TRANSACTIONS_LIST = ActionKey.of("transactions-list");
    public static final ActionKey OPEN_REVISION = ActionKey.of("transactions-open-revision");
    public static final ActionKey REPLACE = ActionKey.of("transactions-replace");
    public static final ActionKey MERGE = ActionKey.of("transactions-merge");
    public static final ActionKey MOVE = ActionKey.of("transactions-move");
    public static final ActionKey EXPORT_REVISION = ActionKey.of("transactions-export-revision");
    public static final ActionKey TRANSACTION_FRAME = ActionKey.of("transactions-frame");
    public static final ActionKey COPY_PATHS = ActionKey.of("transactions-copy-paths");
    public static final ActionKey ENTRY_ACTION_FIRST = ActionKey.of("transactions-entry-action-1");
    public static final ActionKey ENTRY_ACTION_SECOND = ActionKey.of("transactions-entry-action-2");
    public static final ActionKey ENTRY_ACTION_FIFTH = ActionKey.of("transactions-entry-action-5");
    public static final ActionKey ENTRY_ACTION_SIXTH = ActionKey.of("transactions-entry-action-6");
    public static final ActionKey CUSTOM_ACTIONS = ActionKey.of("transactions-custom-actions");
    public static final ActionKey FRAME_OPTIONS = ActionKey.of("transactions-frame-options");
    public static final ActionKey WORKING_COPY = ActionKey.of("transactions-working-copy");
    public static final ActionKey INFO = ActionKey.of("transactions-info");
    public static final ActionKey WINDOW_ACTION = ActionKey.of("transactions-window");
    public static final ActionKey WINDOW_ACTION_ALTERNATE = ActionKey.of("transactions-window-alternate");
    public static final ActionKey MANUAL = ActionKey.of("transactions-manual");
    public static final ActionKey PANEL = ActionKey.of("transactions-panel");
    public static final ActionKey LICENSED_PANEL = ActionKey.of("transactions-licensed-panel");

    private final String id;
    /**
     * The stored layout id and the default layout are kept apart. That way a reset can return to
     * the default without losing the id the layout is stored under.
     */
    private final String layoutId;
    private final String defaultLayout;

    /**
     * @param id            the window's id
     * @param layoutId      the id its layout is stored under
     * @param defaultLayout the layout it gets when none is stored or the user resets it
     */
    public TransactionFrameKeys(@NotNull String id, @NotNull String layoutId, @NotNull String defaultLayout) {
        // The three ids are kept as given and are not checked for being empty or distinct.
        this.id = id;
        this.layoutId = layoutId;
        this.defaultLayout = defaultLayout;
    }

    @NotNull
    public String getId() {
        return id;
    }

    @NotNull
    public String getLayoutId() {
        return layoutId;
    }

    @NotNull
    public String getDefaultLayout() {
        return defaultLayout;
    }

    /**
     * Puts the open frame into the layout stored for it, through the reset action registered under
     * the frame's actions; nothing happens while no layout is stored.
     */
    public void applyLayout(@NotNull ActionRegistry registry, @NotNull Frame frame) {
        // The reset action is looked up when this runs, so it must already be registered in the
        // given registry.
        Action reset = registry.getAction(ResetLayoutAction.KEY);
        // The reset runs only when the action is registered and the frame already has a shell. In
        // every other case this method does nothing.
        if (reset != null && frame.getShell() != null) {
            reset.execute();
        }
    }
}
