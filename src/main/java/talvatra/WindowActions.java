package talvatra;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/** The window commands of the program's frames: the ids and labels of the frame buttons (close, minimize, maximize, help) that a frame's tool bar and Window menu get, and the actions that open a new project window, the repository browser and the transactions window. */
public final class WindowActions {

    public static final ActionId CLOSE = ActionId.of("window-close");
    public static final ActionId MINIMIZE = ActionId.of("window-minimize");
    public static final ActionId MAXIMIZE = ActionId.of("window-maximize");
    public static final ActionId HELP = ActionId.of("window-help");

    /**
     * Minimize gets a button except on macOS, where every window has its own.
     */
    public static final boolean SHOW_MINIMIZE = !"cocoa".equals(SWT.getPlatform());

    private final Action newWindowAction;
    private final Action repositoryBrowserAction;
    private final Action transactionWindowAction;

    /**
     * The three window-opening actions are only held for their getters.
     */
    public WindowActions(@NotNull Action newWindowAction, @NotNull Action repositoryBrowserAction, @NotNull Action transactionWindowAction) {
        this.newWindowAction = newWindowAction;
        this.repositoryBrowserAction = repositoryBrowserAction;
        this.transactionWindowAction = transactionWindowAction;
    }

    @NotNull
    public Action getNewWindowAction() {
        return this.newWindowAction;
    }

    @NotNull
    public Action getRepositoryBrowserAction() {
        return this.repositoryBrowserAction;
    }

    @NotNull
    public Action getTransactionWindowAction() {
        return this.transactionWindowAction;
    }

    /**
     * Adds the frame buttons to the tool bar layout and their items to the model.
     */
    public static void addButtons(@NotNull ActionState2 layout, @NotNull ActionModel model) {
        // Tool bar order: Close, Minimize where shown, Maximize, Help.
        addItem(layout, model, CLOSE, "Close");
        if (SHOW_MINIMIZE) {
            addItem(layout, model, MINIMIZE, "Minimize");
        }
        addItem(layout, model, MAXIMIZE, "Maximize");
        addItem(layout, model, HELP, "Help");
    }

    /**
     * Adds the frame commands to the Window menu layout and their items to the model.
     */
    public static void addMenuItems(@NotNull ActionState2 layout, @NotNull ActionModel model) {
        // The menu order differs from the tool bar: Minimize, Zoom, a separator, then Close
        // Window.
        if (SHOW_MINIMIZE) {
            addItem(layout, model, MINIMIZE, "Minimize");
        }
        // The same MAXIMIZE id as the tool bar button, labelled Zoom in the menu.
        addItem(layout, model, MAXIMIZE, "Zoom");
        layout.addSeparator();
        addItem(layout, model, CLOSE, "Close Window");
    }

    private static void addItem(ActionState2 layout, ActionModel model, ActionId id, String label) {
        // The id goes into the layout and the model gets an item under the same id with the label.
        layout.add(id);
        model.create(id, label);
    }
}
