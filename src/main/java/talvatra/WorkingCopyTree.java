/*
 * Sets up a multi-select SelectionModel over a table and acts as its path filter. The constructor
 * configures the model, and load then attaches a listener forwarder and a file drop target before
 * the first refresh. collectEntries gathers the scan items from the file table's columns and from
 * the converter listeners. handleChange submits an inherited-properties task for a selected
 * change-set node that still exists.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class WorkingCopyTree implements ItemFilter {

    private final ActionContext context;
    private final ChangeSink eventSink;

    private final SelectionModel model;
    private final List listeners;

    public WorkingCopyTree(
            @NotNull TreeConfig treeConfig,
            @NotNull ActionContext context,
            @NotNull ChangeSink eventSink,
            @NotNull ViewSettings settings,
            @NotNull TableModel tableModel) {
        this.context = context;
        this.eventSink = eventSink;
        this.listeners = new ArrayList();
        // The listener list starts with one wrapped name converter and is handed to the model,
        // which also receives its own converter instance.
        listeners.add(ConverterFactory.wrap(new ArtifactNameConverter()));
        model = SelectionModel.create(tableModel, treeConfig.getRootSource(), treeConfig.getColumnSource(),
                new ArtifactNameConverter(), listeners);
        model.setMultiSelect(true);
        model.setPatternType(settings.getFileSearchPatternType());
        model.setFilter(this);
        model.setMode(SyncMode.DEFAULT);
    }

    @Override
    public Set filterByPath(Collection set, Set ancestorSet) {
        // Matching uses exact path equality with some ancestor entry, not a prefix test. For
        // example, an item at a/b is kept only if an ancestor entry has the path a/b.
        Set ancestors = new HashSet();
        Iterator ancestorItr = ancestorSet.iterator();
        while (ancestorItr.hasNext()) {
            Entry node = (Entry) ancestorItr.next();
            ancestors.add(node.getPath());
        }
        Set result = new HashSet();
        Iterator itr = set.iterator();
        while (itr.hasNext()) {
            Entry node = (Entry) itr.next();
            if (ancestors.contains(node.getPath()))
                result.add(node);
        }
        return result;
    }

    public void load() {
        // The listener and drop target are installed before refresh, so the forwarder is already
        // attached when the first refresh runs.
        model.addListener(new ListenerForwarder(this));
        FileDropTarget.install(model, context);
        model.refresh();
    }

    public SelectionModel getModel() {
        return model;
    }

    public ScanFields collectEntries() {
        Environment.check();
        List children = new ArrayList();
        CheckList table = model.getFileTable();
        // A missing table contributes no items.
        List items = table != null ? table.getColumns() : new ArrayList();
        Iterator itr = items.iterator();
        while (itr.hasNext()) {
            Object listItem = itr.next();
            if (listItem instanceof ScanItem) {
                children.add(listItem);
            }
        }
        // Listener entries that are ScanItem follow the column items, and each element must be a
        // ListContributor.
        itr = listeners.iterator();
        while (itr.hasNext()) {
            ListContributor contributor = (ListContributor) itr.next();
            if (contributor instanceof ScanItem) {
                children.add(contributor);
            }
        }
        return new ScanFields(children);
    }

    final void handleChange(TreeNode node) {
        Object obj = node.getItem();
        if (!(obj instanceof ChangeSetNode)) {
            return;
        }
        ChangeSetNode changeItem = (ChangeSetNode) obj;
        PathNode pathNode = changeItem.getNode();
        // Nodes without a path node, or marked missing, start no task.
        if (pathNode == null || pathNode.isMissing()) {
            return;
        }
        ItemRevision revisionSource = context.getItemRevision();
        DialogDisplayer displayer = context.getDialogDisplayer();
        WorkingCopyState copyState = context.getWorkingCopyState();
        context.getRunnableQueue().submit(new InheritedPropertiesTask(
            revisionSource, displayer, copyState, pathNode.getLocation(), context.getRunnableQueue()::enqueue));
    }
}
