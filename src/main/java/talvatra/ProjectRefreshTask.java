/*
 * Action on a changes view that gathers the selected entries and the items of selected change
 * lists and starts a ProjectRefreshJob on the current project with them. It is created only when
 * preferences enable it and registers a listener so notifier changes call invalidate. It is
 * enabled only for an idle view with a selection, a non-empty notifier and an open project. The
 * ActionBase hooks cast their target to ChangesView and delegate to these checks and to
 * refreshProject.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProjectRefreshTask extends ActionBase {
    private final ActionContext projectSource;
    private final ProjectContext2 context;
    private final ActionState notifier;

    @Nullable
    public static ProjectRefreshTask create(@NotNull ChangesView target, ProjectContext2 projectRoot, ActionState notifier, ActionContext projectSource) {
        return projectSource.getPrefs().isEnabled() ? new ProjectRefreshTask(target, projectRoot, notifier, projectSource) : null;
    }

    private ProjectRefreshTask(@NotNull ChangesView target, @NotNull ProjectContext2 context, @NotNull ActionState notifier, ActionContext projectSource) {
        super(target);
        this.context = context;
        this.notifier = notifier;
        this.projectSource = projectSource;
        notifier.addListener(new ProjectRefreshListener(this));
        refreshEnabled();
    }

    protected boolean isEnabledFor(@NotNull ChangesView viewContext) {
        if (viewContext.isBusy() || this.notifier.isEmpty()) {
            return false;
        }
        return viewContext.hasSelection() && this.projectSource.getProject() != null;
    }

    protected boolean shouldRefresh(@NotNull ChangesView viewContext) {
        return isEnabledFor(viewContext);
    }

    protected void refreshProject(@NotNull ChangesView target) {
        // Relies on the enablement check having seen a project; it is read again here at run time.
        SvnProject source = (SvnProject) Checks.notNull(this.projectSource.getProject());
        List items = new ArrayList();
        // Entries selected directly and items from selected lists are joined without removing
        // duplicates.
        items.addAll(target.getSelectedEntries(true, false, false));
        Iterator iterator = target.getSelectedChangeLists(false).iterator();
        while (iterator.hasNext()) {
            items.addAll(((ChangeListModel) iterator.next()).getItems());
        }
        new ProjectRefreshJob(this, source, this.context, target).start(items);
    }

    @Override
    protected boolean isEnabled(@NotNull Object target) {
        return shouldRefresh((ChangesView) target);
    }

    @Override
    protected void perform(@NotNull Object target) {
        refreshProject((ChangesView) target);
    }

    @Override
    protected boolean isApplicable(@NotNull Object target) {
        return isEnabledFor((ChangesView) target);
    }
}
