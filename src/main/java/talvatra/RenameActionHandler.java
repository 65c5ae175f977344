/*
 * Tree action, bound to F2, that renames the selected group or project through RenameDialog. It is
 * enabled when a selected node's data is a group or a project leaf. perform opens a dialog
 * prefilled with the current name and hands it a RenameGroupAction or RenameProjectAction that
 * applies the new value.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class RenameActionHandler extends TreeAction {
    final ProjectTree model;
    final ProjectListView view;
    private final DialogHost context;

    public RenameActionHandler(@NotNull TreeSelectionSource adapter, @NotNull ProjectTree model, @NotNull ProjectListView view, @NotNull DialogHost context) {
        super(adapter);
        this.model = model;
        this.view = view;
        this.context = context;
        setDescriptor(ProjectActionTexts.renameDescriptor());
        // 16777227 is the key code of F2
        setAccelerator(KeyStrokes.of(0, 16777227));
        updateEnabled();
    }

    protected boolean canRename(@NotNull TreeSelectionSource adapter) {
        TreeRow node = (TreeRow) adapter.getSelectedNode();
        if (node == null) {
            return false;
        }
        ProjectNode projectNode = (ProjectNode) node.getData();
        if (projectNode == null) {
            return false;
        }
        // Example: a row with data but neither group nor leaf leaves the action disabled.
        return projectNode.getLeaf() != null || projectNode.getGroup() != null;
    }

    protected void openRenameDialog(@NotNull TreeSelectionSource adapter) {
        TreeRow node = (TreeRow) Checks.notNull(adapter.getSelectedNode());
        ProjectNode projectNode = (ProjectNode) node.requireData();
        ProjectGroup group = projectNode.getGroup();
        // The group is checked first, so a node with both a group and a leaf is renamed as a
        // group.
        if (group != null) {
            RenameDialog groupDialog = new RenameDialog(group.getGroupName(), "Rename", "Rename group", "Enter the new name of the group.", "Name", "Rename", this.context);
            groupDialog.open(new RenameGroupAction(this, group, groupDialog));
            return;
        }
        // Reached only when the node has no group; a node with neither opens no dialog.
        ProjectLeaf leaf = ((ProjectNode) node.requireData()).getLeaf();
        if (leaf != null) {
            RenameDialog projectDialog = new RenameDialog(leaf.getProjectName(), "Rename", "Rename project", "Enter the new name of the project.", "Name", "Rename", this.context);
            projectDialog.open(new RenameProjectAction(this, leaf, projectDialog));
        }
    }

    @Override
    protected void perform(@NotNull Object arg) {
        openRenameDialog((TreeSelectionSource) arg);
    }

    @Override
    protected boolean canPerform(@NotNull Object arg) {
        return canRename((TreeSelectionSource) arg);
    }
}
