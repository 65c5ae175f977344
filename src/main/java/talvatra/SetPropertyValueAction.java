/*
 * Offers setting or deleting a property on the selection. It applies when the items are all in
 * versioned states or, when there are no items, when the nodes are all versioned. Either selection
 * is collected into targets and opens the property dialog. The name and value confirmed there
 * start one change task over all the targets.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Sets one property, named and valued in the property dialog, on every selected file and directory; an empty value deletes the property. */
public final class SetPropertyValueAction extends ContextAction {

    public SetPropertyValueAction(@NotNull ActionState state, @NotNull ActionContext context) {
        super(state, context);
        initialize();
    }

    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodes) {
        // An empty item list falls back to the node selection, so the action also works from the
        // tree.
        return items.size() > 0 ? items.allInStates(Sets.SET_A) : nodes.isAllVersioned();
    }

    @Override
    protected void performOnItems(ActionState state, ItemList items) {
        set(PathCollector.collect(items.getItems(), true, true), ((Entry) items.getItems().get(0)).isDirectory());
    }

    @Override
    protected void performOnNodes(ActionState state, NodeSet nodes) {
        set(PathCollector.collect(nodes.getNodes(), true, true), true);
    }

    private void set(@NotNull List targets, boolean directory) {
        // targets must not be empty, since the first one names what the dialog edits.
        final SvnPropertyEditDialog dialog = new SvnPropertyEditDialog(false, ((RepositoryLocation) targets.get(0)).getDisplayName(), Collections.emptyList(),
                directory ? NodeKindType.DIR : NodeKindType.FILE, null, context.getDialogDisplayer());
        dialog.setTitle(Strings.setOrDeletePropertyTitle());
        dialog.openForAdd(new EditableItemList(), item -> {
            final PropertyItem property = (PropertyItem) item;
            final String value = property.getTextValue();
            // An empty or missing value is passed as null, which the class contract treats as
            // deleting the property rather than setting empty text.
            ChangeExecutor.execute(context, new SetPropertyTask(targets, property.getName(), value == null || value.isEmpty() ? null : value, ChangeKind4.EMPTY,
                    true, false, context.getRoot()), Strings.setOrDeletePropertyTitle());
        });
    }
}
