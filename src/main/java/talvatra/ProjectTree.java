/*
 * Builds and drives a single-selection tree of a ProjectList's project groups. createControl must
 * run before setModel, since setModel and the other methods use the viewer it creates. Row
 * children come from ProjectChildrenProvider, reinstalled through installDragDrop on every
 * updateSelection and whenever a drag enters or leaves, so the current rootGroup and modifying
 * flag take effect. selectNode and the fire methods reselect a node after an edit and call
 * model.fireChanged.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Project tree view; with includeDefault it also shows the default insertion and supports drag and
 * drop. Its selected projects are removed (Ctrl+P) and its projects and groups renamed (F2) from
 * the keyboard and its context menu.
 */
public final class ProjectTree implements ProjectListView
{
	@NotNull
	private final TreeContext parent;
	/**
	 * Also puts the children provider in recursive mode, and requires the model to have a default
	 * container, which setModel expands.
	 */
	private final boolean includeDefault;
	private TreeViewer treeViewer;
	private TreeSelectionNotifier treeAdapter;
	private ProjectGroup rootGroup;
	private ProjectList model;
	/**
	 * Set by ProjectTreeDropHandler while a drag is over the tree; passed to
	 * ProjectChildrenProvider so each group gets a placeholder row to drop into.
	 */
	boolean modifying;

	public ProjectTree(@NotNull TreeContext parent, boolean includeDefault)
	{
		if (parent == null)
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		this.parent = parent;
		this.includeDefault = includeDefault;
	}

	public TreeViewer getTreeViewer() {
		return treeViewer;
	}

	public TreeSelectionNotifier getTreeAdapter() {
		return treeAdapter;
	}

	public ProjectGroup getRootGroup() {
		return rootGroup;
	}

	public void setModel(@NotNull ProjectList model) {
		if (model == null)
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		this.model = model;
		ProjectGroup root = model.getTree();
		rootGroup = root;
		treeViewer.setRoot(new TreeNode(root));
		// Installs the children provider for the new root without selecting anything or notifying
		// the model.
		updateSelection(null, false, false);
		Project project = model.getLastRecentlyUsedProject();
		if (project != null) {
			// The most recently used project must have a node in the new tree; its row is revealed
			// and selected when one is found.
			ProjectNode node = (ProjectNode)Preconditions.checkNotNull(root.getNodeFor(project));
			TreeNode treeNode = findNode((TreeNode)treeViewer.getRoot(), node);
			if (treeNode != null) {
				treeViewer.reveal(treeNode);
				treeViewer.select(treeNode);
			}
		}
		// Forces a refresh when the viewer still shows no rows after the root was set.
		if (treeViewer.getItemCount() == 0)
			treeViewer.refresh();
		if (includeDefault) {
			DefaultInsertion insertion = root.getDefaultContainer();
			TreeNode treeNode = (TreeNode)Preconditions.checkNotNull(findNode((TreeNode)treeViewer.getRoot(), insertion));
			treeViewer.expand(treeNode, true);
		}
	}

	public void selectNode(ProjectNode node) {
		// Only valid for trees that include the default insertion, which is how
		// ProjectTreeDropHandler reaches it after a move.
		Preconditions.checkArgument(includeDefault);
		updateSelection(node, true, true);
	}

	/** Shows a group that changed (e.g. was renamed), keeps it selected and tells the model's listeners. */
	public void fireGroupChanged(@NotNull ProjectGroup group) {
		updateSelection(group, true, true);
	}

	/** Shows a project that changed (e.g. was renamed), keeps it selected and tells the model's listeners. */
	public void fireProjectChanged(@NotNull ProjectLeaf project) {
		updateSelection(project, true, true);
	}

	public Control createControl(@NotNull Point minimumSize, @NotNull Composite parent) {
		if (minimumSize == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		// The TreeContext given to the constructor goes to the viewer here; drag and drop is wired
		// only when the tree includes the default insertion.
		treeViewer = TreeViewer.create(parent, false, minimumSize, this.parent);
		treeViewer.setMultiSelect(false);
		treeAdapter = new TreeSelectionNotifier(treeViewer);
		ProjectTreeLabelProvider labelProvider = new ProjectTreeLabelProvider(this);
		ListenerRegistry2.register(treeViewer, labelProvider);
		if (includeDefault)
			attachListeners();
		installActions(treeViewer.getControl());
		return treeViewer.getControl();
	}

	@Override
	public boolean canRemove(@NotNull Project project) {
		return model.containsProject(project);
	}

	@Override
	public void removeProject(@NotNull Project project) {
		model.removeProject(project);
		// Shown afresh from the list, since the flat tree cannot order its old rows against the new ones.
		setModel(model);
	}

	@Override
	public void updateProject(@NotNull Project project) {
		treeViewer.refresh();
	}

	/** Runs the remove and rename actions by their keys and offers them in the context menu, with the tree's shell owning their dialogs. */
	private void installActions(Control control) {
		DialogHost host = control::getShell;
		TreeAction remove = new RemoveProjectsHandler(treeViewer, this, control::getShell, Branding::getProductName, host);
		remove.setAccelerator(SWT.MOD1 | 'p');
		TreeAction rename = new RenameActionHandler(treeViewer, this, this, host);
		control.addListener(SWT.KeyDown, event -> {
			// The remove handler sees the key first and rename only gets it when remove did not
			// take it; a handled key is not processed further.
			if (remove.handleKey(event) || rename.handleKey(event)) {
				event.doit = false;
			}
		});
		// The entries are made when the menu shows, so their state follows the selection of the click.
		Menu menu = new Menu(control);
		menu.addListener(SWT.Show, event -> {
			// Old entries are disposed first so entries do not pile up across showings.
			for (MenuItem item : menu.getItems()) {
				item.dispose();
			}
			treeViewer.updateSelection();
			SubmenuBuilder entries = new SubmenuBuilder(false, menu);
			entries.addAction(remove);
			entries.addAction(rename);
		});
		control.setMenu(menu);
	}

	@NotNull
	public List getSelectedProjects(boolean acceptInsertion) {
		List list = new ArrayList();
		for (TreeNode node : (List<TreeNode>)treeViewer.getAllNodes()) {
			ProjectNode projectNode = (ProjectNode)node.getData();
			if ((projectNode instanceof ProjectLeaf)) {
				list.add(((ProjectLeaf)projectNode).getProject());
				continue;
			}
			if (acceptInsertion) {
				continue;
			}
			List list1 = Collections.emptyList();
			if (list1 == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			}
			return list1;
		}
		if (list == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return list;
	}

	private void updateSelection(@Nullable ProjectNode node, boolean updateSelection, boolean fireChange) {
		TreeNode root = (TreeNode)treeViewer.getRoot();
		// Reinstalls the children provider on every call, so a changed rootGroup or modifying flag
		// shows before the selection is looked up.
		installDragDrop();
		if (updateSelection) {
			if (node != null) {
				TreeNode found = findNode(root, node);
				// found is null when the node has no row, and it is passed on as is.
				treeViewer.select(found);
			} else {
				treeViewer.select((TreeNode)null);
			}
		}
		if (fireChange)
			model.fireChanged();
		treeAdapter.update();
	}

	private void attachListeners() {
		// ProjectSelector reports which rows carry a project; ProjectTreeDropHandler applies drops
		// to rootGroup.
		ItemDragSource.install(treeViewer, 2, new ProjectSelector(this));
		TreeDropTarget.install(treeViewer, new ProjectTreeDropHandler(this));
	}

	final void installDragDrop() {
		// A fresh provider is built on each call, with the current rootGroup, includeDefault as
		// its recursive flag and modifying as its placeholder flag.
		TreeSyncer.syncWithFactory(treeViewer, new ProjectChildrenProvider(rootGroup, includeDefault, modifying), new ProjectValueProvider(this));
	}

	@Nullable
	private TreeNode findNode(TreeNode node, ProjectNode target) {
		if (node.getData() == target) {
			return node;
		}
		for (TreeNode child : (List<TreeNode>)node.getChildren()) {
			TreeNode found = findNode(child, target);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
