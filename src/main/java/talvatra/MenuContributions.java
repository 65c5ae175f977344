package talvatra;

import org.jetbrains.annotations.NotNull;

/** Entries that the log windows' refresh, message and window menus share with the other windows. */
public final class MenuContributions {

    /**
     * Every window that adds these entries refers to the same action ids.
     */
    public static final ActionKey exportAction = ActionKey.of("file-export");
    public static final ActionKey filterAction = ActionKey.of("message-filter");
    public static final ActionKey repositoryBrowserAction = ActionKey.of("window-repository-browser");
    public static final ActionKey transactionsAction = ActionKey.of("window-show-transactions");

    private MenuContributions() {
    }

    /** Adds the export of the shown entries, followed by a separator. */
    public static void addRefreshMenuActions(@NotNull ActionState2 menu, @NotNull ActionMap actions) {
        // The key goes into the menu and the action under it gets its label; the separator closes
        // the group so what follows starts a new one.
        menu.add(exportAction);
        actions.createAction(exportAction, Localizer.localize("Export..."));
        menu.addSeparator();
    }

    /** Adds the filter of the shown messages, followed by a separator. */
    public static void addMessageMenuActions(@NotNull ActionState2 menu, @NotNull ActionMap actions) {
        menu.add(filterAction);
        actions.createAction(filterAction, Localizer.localize("Filter..."));
        menu.addSeparator();
    }

    /** Adds the entries that open the repository browser and the transactions window. */
    public static void addWindowMenuActions(@NotNull ActionState2 menu, @NotNull ActionMap actions) {
        menu.add(repositoryBrowserAction);
        actions.createAction(repositoryBrowserAction, MenuTexts.getRepositoryBrowserLabel());
        menu.add(transactionsAction);
        // Unlike the refresh and message groups, no separator follows.
        actions.createAction(transactionsAction, TransactionsViewLabels.getShowTransactionsDescription());
    }
}
