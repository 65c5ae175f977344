package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The tool bar items of a view by key, with their labels and key bindings; the groups attached to it show them. */
public final class ActionStateRegistry {
    private final ActionModel model = new ActionModel();
    private final Map items = new HashMap();
    private final List groups = new ArrayList();
    private final List toggleGroups = new ArrayList();

    /**
     * The item of key labelled text; an item made before keeps its place and gets the label. The
     * item is put into every attached group that holds the key.
     */
    @NotNull
    public ActionItem lookup(@NotNull ActionKey key, @NotNull String text) {
        ActionItem item = model.create(ActionId.of(key.getId()), text);
        // Replaces any earlier item stored under the key.
        items.put(key, item);
        // Groups attached before now get the item; groups attached later pick it up in attach.
        for (Iterator iterator = groups.iterator(); iterator.hasNext(); ) {
            bind((ActionGroup) iterator.next(), key, item);
        }
        return item;
    }

    /** The item made for key, or null. */
    @Nullable
    public ActionItem get(@NotNull ActionKey key) {
        return (ActionItem) items.get(key);
    }

    /** Sets the action the item of key runs. */
    public void setAction(@NotNull ActionKey key, @NotNull Action action) {
        model.setAction(ActionId.of(key.getId()), action);
    }

    /**
     * Lets group show the items of its keys, those made already and those made later; with toggle
     * they are check items.
     */
    void attach(@NotNull ActionGroup group, boolean toggle) {
        // A group attached again stays listed once, though its items are bound again.
        if (!groups.contains(group)) {
            groups.add(group);
        }
        // Toggle is only ever added: attaching a toggle group again without toggle leaves it a
        // toggle group.
        if (toggle && !toggleGroups.contains(group)) {
            toggleGroups.add(group);
        }
        for (Iterator iterator = group.getKeys().iterator(); iterator.hasNext(); ) {
            ActionKey key = (ActionKey) iterator.next();
            ActionItem item = (ActionItem) items.get(key);
            if (item != null) {
                bind(group, key, item);
            }
        }
    }

    private void bind(ActionGroup group, ActionKey key, ActionItem item) {
        // A group only shows the keys it declares; other keys are ignored.
        if (group.getKeys().contains(key)) {
            group.add(key, item);
            // Marks the shared item itself, so it shows as a check item in every group that holds
            // it.
            if (toggleGroups.contains(group)) {
                item.setToggle(true);
            }
        }
    }
}
