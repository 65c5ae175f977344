/*
 * Tree action that removes the selected projects after confirmation. It is enabled only when the
 * selection is non-empty and every selected row holds a project leaf the view allows removing.
 * perform shows a confirmation dialog and hands it a WorkingCopyCleanupTask built with the
 * selection.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class RemoveProjectsHandler extends TreeAction {
    final ProjectListView view;
    private final DialogHost context;
    final ProjectSelection selection;
    private final MessageContext messageSource;

    public RemoveProjectsHandler(@NotNull TreeSelectionSource adapter, @NotNull ProjectListView view, @NotNull ProjectSelection selection, @NotNull MessageContext messageSource, @NotNull DialogHost context) {
        super(adapter);
        this.view = view;
        this.selection = selection;
        this.messageSource = messageSource;
        this.context = context;
        setDescriptor(RemoveProjectTexts.removeDescriptor());
        // Computes the initial enabled state once the descriptor is set.
        updateEnabled();
    }

    protected boolean canRemoveAll(@NotNull TreeSelectionSource adapter) {
        // One ineligible row disables the whole action: two removable projects plus a group row
        // (no leaf) give false.
        List selection = adapter.getSelectedNodes();
        if (selection.isEmpty()) {
            return false;
        }
        Iterator iterator = selection.iterator();
        while (iterator.hasNext()) {
            TreeRow node = (TreeRow) iterator.next();
            ProjectNode projectNode = (ProjectNode) node.getData();
            if (projectNode == null) {
                return false;
            }
            ProjectLeaf project = projectNode.getLeaf();
            if (project == null) {
                return false;
            }
            if (!this.view.canRemove(project.getDefinition())) {
                return false;
            }
        }
        return true;
    }

    protected void confirmRemoval(@NotNull TreeSelectionSource adapter) {
        List selection = adapter.getSelectedNodes();
        // The selection is read again at perform time, and its size is passed so the message can
        // reflect the count.
        new ConfirmDialog(RemoveProjectTexts.confirmTitle(), RemoveProjectTexts.confirmMessage(selection.size()), RemoveProjectTexts.confirmDetail(this.messageSource), RemoveProjectTexts.confirmButton(), false, null, this.context).show(new WorkingCopyCleanupTask(this, selection));
    }

    @Override
    protected void perform(@NotNull Object arg) {
        confirmRemoval((TreeSelectionSource) arg);
    }

    @Override
    protected boolean canPerform(@NotNull Object arg) {
        return canRemoveAll((TreeSelectionSource) arg);
    }
}
