package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** The transactions window's menu bar: the menus of MainActions, each entry running the window's own action that does its job. */
final class TransactionMenuBar {

    /** The key the window registers its action under, for each menu key it names otherwise; the layouts share their keys. */
    private static final Map WINDOW_KEYS = new HashMap();

    static {
        // A menu key absent from this map is looked up in the registry under its own key. Every
        // value here is distinct, so no two menu entries share a window action.
        WINDOW_KEYS.put(MainActions.refreshAction, TransactionFrameKeys.TRANSACTIONS_LIST);
        WINDOW_KEYS.put(MainActions.rebuildLogCacheAction, TransactionFrameKeys.LOG_CACHE);
        WINDOW_KEYS.put(CommonActions.closeAction, WindowActionKeys.CLOSE);
        WINDOW_KEYS.put(MainActions.openAction, TransactionFrameKeys.MOVE);
        WINDOW_KEYS.put(MainActions.copyNameAction, TransactionFrameKeys.ENTRY_ACTION_FIRST);
        WINDOW_KEYS.put(MainActions.copyRelativePathAction, TransactionFrameKeys.ENTRY_ACTION_SECOND);
        WINDOW_KEYS.put(MainActions.copyUrlAction, TransactionFrameKeys.ENTRY_ACTION_FIFTH);
        WINDOW_KEYS.put(MainActions.copyRevisionNumberAction, TransactionFrameKeys.ENTRY_ACTION_SIXTH);
        WINDOW_KEYS.put(MainActions.configureAction, TransactionFrameKeys.CONFIGURE);
        WINDOW_KEYS.put(HelpMenuAction.key, OpenPageAction.KEY);
        WINDOW_KEYS.put(MainActions.setCommitMessageAction, TransactionFrameKeys.TRANSACTION_FRAME);
        WINDOW_KEYS.put(MainActions.logAction, TransactionFrameKeys.REPLACE);
        WINDOW_KEYS.put(MainActions.revisionGraphAction, TransactionFrameKeys.MERGE);
        WINDOW_KEYS.put(MainActions.annotateAction, TransactionFrameKeys.OPEN_REVISION);
        WINDOW_KEYS.put(MainActions.saveFileAsAction, TransactionFrameKeys.EXPORT_REVISION);
        WINDOW_KEYS.put(CommonActions.windowAction, TransactionFrameKeys.WINDOW_ACTION);
        WINDOW_KEYS.put(MainActions.helpContentAction, TransactionFrameKeys.MANUAL);
        WINDOW_KEYS.put(MainActions.helpAboutAction, TransactionFrameKeys.INFO);
    }

    private TransactionMenuBar() {
    }

    /**
     * Puts the menu bar into the window's shell. An entry runs the action the window registered for
     * its job, and names that key's tool bar button; an entry the window has no action for shows
     * disabled.
     */
    static void install(@NotNull ActionRegistry registry, @NotNull Shell shell) {
        MainActions menus = new MainActions();
        MenuSpec source = new MenuSpec();
        for (Object o : menus.getMenuBuilder().getMenus()) {
            ActionState2 menu = (ActionState2) o;
            for (Object k : menu.getActionKeys()) {
                ActionKey key = (ActionKey) k;
                // Every key a menu lists must have an item in the action map; otherwise
                // item.getName() below throws NullPointerException.
                ActionItem item = menus.getActionMap().get(key);
                ActionKey windowKey = WINDOW_KEYS.containsKey(key) ? (ActionKey) WINDOW_KEYS.get(key) : key;
                // The action is fetched before its key is registered with the menu item's name.
                Action action = registry.getAction(windowKey);
                registry.register(windowKey, item.getName());
                // The label comes from the MainActions label lookup. When the window has no action
                // under the key, the entry wraps the MainActions item itself.
                source.put(key, new Entry(menus.getLabelLookup().getLabel(key), action != null ? action : item));
            }
            // A menu is added under "menu:" plus its title, after all of its entries have been
            // put.
            source.add("menu:" + menu.getTitle(), menu);
        }
        // The progress button shows the text of the refresh running, and nothing while none runs.
        registry.register(TransactionFrameKeys.PROGRESS, "");
        // The bar is built only once every menu and the progress key are in the source.
        shell.setMenuBar(MenuBarFactory.create(ViewSpec.MAIN_MENU, source, shell));
    }

    /** A menu entry with the menu's label that runs the window's action, enabled and checked as it is. */
    private static final class Entry extends Action {
        private final Action action;

        /**
         * The label is fixed here; the wrapped action's own name is not used.
         */
        Entry(@NotNull String label, @NotNull Action action) {
            super(label);
            this.action = action;
        }

        @Override
        protected boolean isEnabled() {
            // These methods ask the wrapped action on each call, so the entry's state always
            // follows the window's action.
            return action.isEnabled();
        }

        @Override
        public boolean isChecked() {
            return action.isChecked();
        }

        @Override
        protected void perform() {
            action.execute();
        }
    }
}
