package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The context menu of the transactions window's rows: the window's menu (TransactionFrameMenu), each entry running the action the window registered under its key. */
final class TransactionRowMenu implements RevisionActionPresenter {
    private final TransactionFrame2 actions;

    TransactionRowMenu(@NotNull TransactionFrame2 actions) {
        this.actions = actions;
    }

    /**
     * The entries of the window's menu, once the window has built it, under the labels the window's
     * menu bar registered for their keys; keys the window has no action or label for are left out.
     */
    @Override
    public void fillMenu(@NotNull SubmenuBuilder menu, @NotNull List revisions) {
        MenuBuilder definition = actions.getMenu();
        // Until the window has built its menu, nothing is added.
        if (definition == null) {
            return;
        }
        for (Object entry : definition.getEntries()) {
            // A null entry stands for a separator.
            if (entry == null) {
                menu.addSeparator();
                continue;
            }
            // An entry is either an ActionKey, looked up in the registry, or an Action used as it
            // is.
            Action action = entry instanceof ActionKey ? actions.getActionRegistry().getAction((ActionKey) entry) : (Action) entry;
            if (action != null && (action.getName() == null || action.getName().isEmpty()) && entry instanceof ActionKey) {
                MenuEntry registered = actions.getActionRegistry().getEntry((ActionKey) entry);
                if (registered != null) {
                    // This names the shared action itself, so the name stays for every later use
                    // of that action.
                    action.setName(registered.getName());
                }
            }
            // An action that still has no name is left out.
            if (action != null && action.getName() != null && !action.getName().isEmpty()) {
                menu.addAction(action);
            }
        }
    }

    /** Opening rows runs the menu's first entry that can run, as its default. */
    @Override
    public void open(@NotNull List revisions) {
        MenuBuilder definition = actions.getMenu();
        if (definition == null) {
            return;
        }
        for (Object entry : definition.getEntries()) {
            // Only key entries are tried; Action entries and separators are skipped. When no keyed
            // action is enabled, opening does nothing.
            Action action = entry instanceof ActionKey ? actions.getActionRegistry().getAction((ActionKey) entry) : null;
            if (action != null && action.isEnabled()) {
                action.execute();
                return;
            }
        }
    }
}
