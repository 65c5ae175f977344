package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The project open in a project window as the selected row of the project list, which File > Remove Project removes; none while the window shows no listed project. */
final class OpenProjectRow implements TreeSelectionSource, ProjectListView {
    @NotNull
    private final ProjectWindow window;
    @NotNull
    private final ProjectList projects;

    OpenProjectRow(@NotNull ProjectWindow window, @NotNull ProjectList projects) {
        this.window = window;
        this.projects = projects;
    }

    @Override
    @NotNull
    public List getSelectedNodes() {
        Project project = window.getProject();
        // A project that is open but not in the list has no node, so nothing is selected and
        // Remove Project has no row to act on.
        ProjectNode node = project != null ? projects.getTree().getNodeFor(project) : null;
        return node != null ? Collections.singletonList(new TreeNode(node)) : Collections.emptyList();
    }

    @Override
    public boolean canRemove(@NotNull Project project) {
        return projects.containsProject(project);
    }

    @Override
    public void removeProject(@NotNull Project project) {
        projects.removeProject(project);
    }

    @Override
    public void updateProject(@NotNull Project project) {
        // The title follows the project's name: a project named "core" gives "core - " and then
        // the product name.
        window.setTitle(project.getName() + " - " + Branding.getProductName());
    }
}
