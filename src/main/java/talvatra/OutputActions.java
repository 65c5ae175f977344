/*
 * Defines the output window's action ids and builds its four menus. Each entry's text is
 * registered in an action registry, so OutputToolbar can later bind handlers to the same ids. The
 * constructor fills and completes the menu registry. applyTo then installs the finished menus on a
 * frame's shell together with the menus that frame contributes itself.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class OutputActions {
    /**
     * These ids are shared with OutputToolbar and OutputToolbarBuilder, which bind handlers and
     * toolbar buttons to the same entries. They are assigned in the static initializer, so they
     * exist before any instance builds menus.
     */
    public static final ActionId COMPARE;
    public static final ActionId LOG;
    public static final ActionId STOP;
    public static final ActionId WINDOW_NEW;
    public static final ActionId WINDOW_REPOSITORY_BROWSER;
    public static final ActionId WINDOW_SHOW_TRANSACTION_WINDOW;
    private final ActionRegistry actionRegistry = new ActionRegistry();
    private final MenuRegistry menuRegistry = new MenuRegistry();

    public OutputActions() {
        menuRegistry.addMenu(createCompareMenu());
        menuRegistry.addMenu(createStopMenu());
        menuRegistry.addMenu(createLogMenu());
        menuRegistry.addMenu(createWindowMenu());
        // Runs once every menu is added. The menus are registered in the order of the addMenu
        // calls above.
        menuRegistry.complete();
    }

    public ActionRegistry getActionRegistry() {
        return actionRegistry;
    }

    public MenuRegistry getMenuRegistry() {
        return menuRegistry;
    }

    /**
     * The frame's own menu contributions are collected first, so install receives them alongside
     * the registered menus.
     */
    public void applyTo(ActionTarget target, Frame frame) {
        MenuSink menuSink = new MenuSink();
        frame.contributeMenus(menuSink);
        menuRegistry.install(target, menuSink, frame.getShell());
    }

    private Menu createCompareMenu() {
        Menu menu = new Menu(CloseMessages.getOutputMenuLabel());
        addEntry(menu, COMPARE, CompareMessages.getCompareKey()).withToolbarButton(ToolbarIcons.getSearch(), CompareMessages.getCompareLabel(), CompareMessages.getCompareDescription());
        addEntry(menu, LOG, CompareMessages.getLogLabel()).withToolbarButton(ToolbarIcons.getLog(), CompareMessages.getLogLabel(), CompareMessages.getLogDescription());
        menu.addSeparator();
        EditActions.addFileMenuItems(menu, actionRegistry);
        return menu;
    }

    private Menu createStopMenu() {
        Menu menu = new Menu(MenuTexts.getStopMenuLabel());
        addEntry(menu, STOP, StopMessages.getStopLabel()).withAccelerator(0, 27).withToolbarButton(ToolbarIcons.getStop(), StopMessages.getStopLabel(), StopMessages.getStopTooltip());
        menu.addSeparator();
        ViewActions.addToMenu(menu, actionRegistry);
        return menu;
    }

    private Menu createLogMenu() {
        Menu menu = new Menu(MenuTexts.getLogMenuLabel());
        EditActions.addEditMenuItems(menu, actionRegistry);
        return menu;
    }

    private Menu createWindowMenu() {
        Menu menu = new Menu(WindowMessages.getWindowMenuLabel());
        addEntry(menu, WINDOW_NEW, WindowMessages.getNewWindowLabel()).withAccelerator(KeyModifiers.PRIMARY, 78);
        addEntry(menu, WINDOW_REPOSITORY_BROWSER, MenuTexts.getRepositoryBrowserLabel());
        addEntry(menu, WINDOW_SHOW_TRANSACTION_WINDOW, TransactionTexts.getShowTransactionsLabel());
        EditActions.addWindowMenuItems(menu, actionRegistry);
        menu.setId("windows");
        return menu;
    }

    /**
     * Adds the id to the menu and registers its label in the shared action registry. It returns
     * the entry so callers can chain an accelerator or toolbar button. A null argument throws
     * IllegalArgumentException naming its index (0, 1 or 2), and a null entry from the registry
     * throws IllegalStateException.
     */
    @NotNull
    private MenuEntry addEntry(@NotNull Menu menu, @NotNull ActionId actionId, @NotNull String text) {
        if (menu == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        if (actionId == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        if (text == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        menu.add(actionId);
        MenuEntry entry = actionRegistry.register(actionId, text);
        if (entry == null)
            throw new IllegalStateException(String.format("@NotNull method must not return null"));

        return entry;
    }

    static  {
        // Each id is made from a fixed string key.
        COMPARE = ActionId.of("compare");
        LOG = ActionId.of("log");
        STOP = ActionId.of("stop");
        WINDOW_NEW = ActionId.of("window-new");
        WINDOW_REPOSITORY_BROWSER = ActionId.of("window-repository-browser");
        WINDOW_SHOW_TRANSACTION_WINDOW = ActionId.of("window-show-transaction-window");
    }
}
