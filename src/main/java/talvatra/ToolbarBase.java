package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The actions of a window's tool bar and menus, bound to their ids. Subclasses bind the actions
 * when they are made and may name the entries of the tool bar in {@link #buildToolbar}.
 */
public abstract class ToolbarBase {
    private final Map actions = new HashMap();
    /**
     * The target reads the map on every lookup, so later binds and disposeActions show through it.
     */
    private final ActionTarget target = id -> (Action) actions.get(id);
    private boolean setUp;
    /** Where the labels of the window's actions are registered; null for a view's tool bar. */
    @Nullable
    private ActionRegistry registry;

    /** The tool bar of a window whose action labels are registered in the registry. */
    protected ToolbarBase(@NotNull ActionRegistry registry, @NotNull ToolbarHelper helper, @Nullable ToolbarSettings settings) {
        // Only the registry is kept; helper and settings are not stored.
        this.registry = registry;
    }

    /** The tool bar of a view whose actions come from the source. */
    protected ToolbarBase(@NotNull ToolbarSource source) {
    }

    /** Names the entries of the tool bar; none by default. */
    protected void buildToolbar(@NotNull ToolbarSink sink) {
    }

    /** This tool bar, for the actions that change it. */
    @NotNull
    public ToolbarBase getToolBar() {
        return this;
    }

    /** The actions bound so far, by id. */
    @NotNull
    public ActionTarget getActionTarget() {
        return target;
    }

    /** Binds an action the window made to the id; a null action leaves the id unbound. Only before setupActions. */
    public void addAction(@NotNull ActionId id, @Nullable Action action) {
        // Binding after setupActions throws IllegalStateException, also after disposeActions,
        // since setUp is never reset.
        if (setUp) {
            throw new IllegalStateException("Actions are set up already, cannot bind " + id);
        }
        if (action != null) {
            // An action made without a name shows the label its id is registered with.
            MenuEntry entry = registry != null ? registry.getEntry(id) : null;
            // Only a missing name is filled in, and it is set on the action itself; a view's tool
            // bar has no registry, so its names stay as made.
            if (entry != null && action.getName() == null) {
                action.setName(entry.getName());
            }
            actions.put(id, action);
        } else {
            // A null action removes an earlier binding of the id.
            actions.remove(id);
        }
    }

    /** Binds a handler of this tool bar to the id. */
    public void bindAction(@NotNull ActionId id, @Nullable Action handler) {
        addAction(id, handler);
    }

    /** Ends the binding: the actions are complete once the window has made them. */
    public void setupActions() {
        setUp = true;
    }

    /** Disables and unbinds every action, once the window closes. */
    public void disposeActions() {
        for (Iterator it = actions.values().iterator(); it.hasNext(); ) {
            ((Action) it.next()).setEnabled(false);
        }
        actions.clear();
    }
}
