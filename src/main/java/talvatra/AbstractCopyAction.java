/*
 * Builds clipboard text from the selected work items for a family of copy actions. isApplicable
 * decides whether the action fits the current node, item list or selection. Each of the three
 * perform methods gathers work items and passes them to showItems. showItems joins the strings
 * from formatItem and copies them through TextClipboard on the stored display. Subclasses supply
 * only acceptItem and formatItem.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Base of actions copying text about the selected items.
 */
abstract class AbstractCopyAction extends SelectionAction {
    /**
     * Display passed to TextClipboard.copy when the joined text is placed on the clipboard.
     */
    private final Display display;

    protected AbstractCopyAction( @NotNull ActionState state, @NotNull ActionContext actionContext, @NotNull Display display) {
        super(state, actionContext);
        this.display = display;
    }

    /**
     * @param item a path node or an update item
     * @return <code>true</code> only if the item matches this action
     */
    protected abstract boolean acceptItem(WorkItem item);

    /**
     * @param item a path node or an update item
     * @return the string representation of the item
     */
    protected abstract String formatItem(WorkItem item);

    @Override
    protected final boolean isApplicable(@NotNull ItemList items, @NotNull NodeSet nodes, @NotNull NodeSelection selection) {
        // A single path node takes priority; otherwise every update item must pass acceptItem, so
        // one rejected item disables the action for the whole list.
        PathNode pathNode = nodes.getSingle();
        if (pathNode != null) {
            return acceptItem(pathNode);
        } else {
            Collection updateItems = items.getItems();
            if (updateItems.size() > 0) {
                for (Entry currentItem : (Collection<Entry>) updateItems) {
                    if (!acceptItem(currentItem)) {
                        return false;
                    }
                }

                return true;
            } else {
                // With no node and no items, the action applies whenever the selection names a
                // node, and acceptItem is not consulted on this path.
                return !selection.isNone() && selection.getNode() != null;
            }
        }
    }

    @Override
    protected final void performOnNodes(@NotNull ActionState state, @NotNull NodeSet nodes) {
        showItems(Collections.singletonList(nodes.getSingle()));
    }

    @Override
    protected final void performOnItems(@NotNull ActionState state, @NotNull ItemList items) {
        showItems(items.getItems());
    }

    @Override
    protected final void performOnSelection(@NotNull ActionState state, @NotNull NodeSelection selection) {
        List items;

        // A modified selection expands into the change set's paths, and each path can add both its
        // path node and its entry, so one path may yield two items.
        if (selection.isModified(true)) {
            items = new ArrayList();

            ChangeSetInfo changeSet = selection.getStatus();
            Set workingCopyURLs;

            // The paths are read while holding the change-set manager's lock; checkNotNull fails
            // if the working-copy state or its manager is missing.
            synchronized (Preconditions.checkNotNull(Preconditions.checkNotNull(context.getWorkingCopyState()).getChangeSetManager()).getLock()) {
                workingCopyURLs = changeSet.getPaths();
            }

            for (RepositoryLocation url : ((Set<RepositoryLocation>) workingCopyURLs)) {
                WorkingCopyModel model = context.getWorkingCopyState().getModel(url);
                // Paths whose working-copy model cannot be found are skipped rather than failing
                // the copy.
                if (model == null) {
                    continue;
                }

                RepoPath currentPath = url.getPath();

                PathNode pathNode = model.getInfo(currentPath);
                if (pathNode != null) {
                    items.add(pathNode);
                }

                Entry updateItem = model.getEntry(currentPath);
                if (updateItem != null) {
                    items.add(updateItem);
                }
            }

            // Sorting with WorkItemComparator makes the copied order independent of the set's
            // iteration order.
            Collections.sort(items, new WorkItemComparator());
        } else {
            // An unmodified selection copies only its target, which must be non-null.
            items = Collections.singletonList(Preconditions.checkNotNull(selection.getTarget()));
        }

        showItems(items);
    }

    private void showItems(Collection items) {
        StringBuilder result = new StringBuilder();
        // The flag puts the separator only between items, so A, B, C become A, SEPARATOR, B,
        // SEPARATOR, C; an empty collection copies an empty string.
        boolean needsSeparator = false;

        for (WorkItem item : (Collection<WorkItem>) items) {
            if (needsSeparator) {
                result.append(Constants.SEPARATOR);
            }

            result.append(formatItem(item));

            needsSeparator = true;
        }

        TextClipboard.copy(result.toString(), display);
    }
}
