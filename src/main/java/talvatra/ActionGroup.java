package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A named group of actions in a fixed order, by key: the buttons of one tool bar or the options of a view. */
public final class ActionGroup {
    @Nullable
    private final String name;
    /**
     * keys fixes the order and may hold places without an action; actions holds only what was
     * added with one.
     */
    private final List keys = new ArrayList();
    private final Map actions = new LinkedHashMap();
    @Nullable
    private String id;
    private boolean finished;

    public ActionGroup() {
        this(null);
    }

    public ActionGroup(@Nullable String name) {
        this.name = name;
        // The id starts as the name and may be changed independently of it.
        this.id = name;
    }

    /** The id the group's tool bar is stored under; the name until another is set. */
    @Nullable
    public String getId() {
        return id;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    /** Adds a place for the action of key; the action itself is looked up where the group is shown. */
    public void add(@NotNull ActionKey key) {
        // A key already present is a no-op, even after finish; only a new key is refused once
        // finished.
        if (!keys.contains(key)) {
            Preconditions.check(!finished, "The group " + name + " is finished.");
            keys.add(key);
        }
    }

    /** Adds action under key, replacing an action added before under the same key. */
    public void add(@NotNull ActionKey key, @NotNull Action action) {
        // An existing key keeps its position; only the action is replaced.
        add(key);
        action.setActionKey(key);
        actions.put(key, action);
    }

    /**
     * Adds a check action that switches the option of key in options; viewId is the view whose
     * display the option changes, shown in the action's description.
     */
    public void add(@NotNull final ActionKey key, @Nullable String viewId, @NotNull final ActionOptions options) {
        Action action = new Action(key.getId()) {
            @Override
            protected void perform() {
                // Flips the stored option, then mirrors it in the check mark.
                boolean value = !options.isSet(key);
                options.set(key, value);
                setChecked(value);
            }
        };
        action.setToggle(true);
        // Starts checked as the option is now.
        action.setChecked(options.isSet(key));
        if (viewId != null) {
            action.setDescription(key.getId() + " (" + viewId + ")");
        }
        add(key, action);
    }

    /** Ends the group: no more places can be added. */
    public void finish() {
        finished = true;
    }

    /** The keys of the group in their order. */
    @NotNull
    public List getKeys() {
        return Collections.unmodifiableList(keys);
    }

    /** The action added under key, or null. */
    @Nullable
    public Action getAction(@NotNull ActionKey key) {
        return (Action) actions.get(key);
    }

    /** The actions of the group in the order of their keys. */
    @NotNull
    public Collection getAll() {
        List result = new ArrayList();
        for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
            // Places with no action are left out, so the result can be shorter than getKeys.
            Object action = actions.get(iterator.next());
            if (action != null) {
                result.add(action);
            }
        }
        return result;
    }

    /** Performs every action of the group that can run now, in order. */
    public void runAction() {
        // getAll returns a fresh list; execute skips actions that are disabled.
        for (Iterator iterator = getAll().iterator(); iterator.hasNext(); ) {
            ((Action) iterator.next()).execute();
        }
    }
}
