package talvatra;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The actions of one window under their keys, and the window they act on once it is installed:
 * its tool bar, its menu and its saved layout.
 */
public abstract class AbstractFrameActions {

    private final String id;
    private final FrameType frameType;
    /**
     * LinkedHashMap keeps registration order, so initialize goes through the actions in the order
     * they were added.
     */
    private final Map actions = new LinkedHashMap();
    private final List sharedKeys = new ArrayList();
    private final ActionRegistry actionRegistry = new ActionRegistry();
    @Nullable
    private Frame frame;
    @Nullable
    private MenuBuilder menu;

    protected AbstractFrameActions(@NotNull String id, @NotNull FrameType frameType, @NotNull OpenPageAction openPageAction) {
        this.id = id;
        this.frameType = frameType;
        // Every window has the open page action, registered first.
        addAction(OpenPageAction.KEY, openPageAction);
    }

    @NotNull
    public String getId() {
        return id;
    }

    /** The kind of the window, whose windows share their stored layouts. */
    @NotNull
    public FrameType getFrameType() {
        return frameType;
    }

    /** Registers the action under the key, replacing one registered before under it. */
    protected void addAction(@NotNull ActionKey key, @NotNull Action action) {
        // The action gets its key before it is stored and bound.
        action.setActionKey(key);
        actions.put(key, action);
        actionRegistry.bind(key, action);
    }

    /**
     * Registers an action on the selection that a factory may not have made (null), since the
     * selection's kind does not allow it; then nothing is registered under the key.
     */
    protected void addSharedAction(@NotNull ActionKey key, @Nullable Action action) {
        if (action != null) {
            addAction(key, action);
            // Only keys of actions that were made are recorded, so dispose finds an action under
            // each of them.
            sharedKeys.add(key);
        }
    }

    @NotNull
    protected ActionRegistry getActionRegistry() {
        return actionRegistry;
    }

    /** This host, for the layout actions that act on the window once it is installed. */
    @NotNull
    protected AbstractFrameActions getLayoutHost() {
        return this;
    }

    /** This host, for the actions that act on the window once it is installed. */
    @NotNull
    protected AbstractFrameActions getFrameHost() {
        return this;
    }

    /** The window the actions act on, or null before install and after dispose. */
    @Nullable
    public Frame getFrame() {
        return frame;
    }

    /** The bounds of the installed window's shell, or null when it has none. */
    @Nullable
    Rectangle getBounds() {
        // Null when there is no window, it is disposed, or it has no shell.
        return frame == null || frame.isDisposed() || frame.getShell() == null ? null : frame.getShell().getBounds();
    }

    /** Moves the installed window's shell to the bounds. */
    void setBounds(@NotNull Rectangle bounds) {
        if (frame != null && !frame.isDisposed() && frame.getShell() != null) {
            frame.getShell().setBounds(bounds);
        }
    }

    /** Enables the registered actions; the window they act on comes with install. */
    public void initialize() {
        for (Object action : actions.values()) {
            ((Action) action).setEnabled(true);
        }
    }

    /** Binds the actions to the window, and builds its menu. */
    public void install(@NotNull Frame frame) {
        this.frame = frame;
        // The menu is built anew on each install.
        this.menu = createMenuHandler().createMenu();
    }

    /** The tool bar above the window's content. */
    @NotNull
    public Control createHeaderControl(@NotNull Shell shell) {
        return createPanel(shell);
    }

    /** The menu of the installed window, or null before install. */
    @Nullable
    public MenuBuilder getMenu() {
        return menu;
    }

    /** Disables the actions on the selection and lets go of the window, which is closing. */
    public void dispose() {
        // Only the shared actions on the selection are disabled; the others stay enabled.
        for (Object key : sharedKeys) {
            ((Action) actions.get(key)).setEnabled(false);
        }
        frame = null;
    }

    @NotNull
    public abstract Control createPanel(@NotNull Shell parent);

    @NotNull
    public abstract MenuProvider createMenuHandler();
}
