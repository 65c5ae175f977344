package talvatra;

import java.io.File;
import java.util.Collections;

import org.eclipse.swt.widgets.DirectoryDialog;
import org.jetbrains.annotations.NotNull;

/**
 * File > Open Working Copy... and New Project...: the working copy in a directory the user chooses
 * opens in the project window. Opened, it is the listed project that holds the directory or else a
 * working copy of its own, as when the shell opens it; as a new project it joins the project list,
 * named after its directory.
 */
final class OpenWorkingCopyAction extends Action {
    @NotNull
    private final ProjectWindow window;
    @NotNull
    private final ProjectList projects;
    private final boolean newProject;

    OpenWorkingCopyAction(@NotNull ProjectWindow window, @NotNull ProjectList projects, boolean newProject) {
        super(newProject ? ProjectIcons.getNewLabel() : ProjectIcons.getOpenLabel());
        this.window = window;
        this.projects = projects;
        this.newProject = newProject;
    }

    @Override
    protected void perform() {
        DirectoryDialog chooser = new DirectoryDialog(window.getDialogDisplayer().getShell());
        chooser.setText(newProject ? ProjectIcons.getNewLabel() : ProjectTexts.openProjectLabel());
        chooser.setMessage("Choose the root directory of the working copy.");
        // The path is null when the user cancels the chooser, and nothing opens then.
        String path = chooser.open();
        if (path != null) {
            // The path is made absolute, so the directory's name and path used below do not depend
            // on the current working directory.
            open(new File(path).getAbsoluteFile());
        }
    }

    /** Opens the working copy in the directory, or switches the window to it when it is open already. */
    void open(@NotNull File directory) {
        Project project;
        if (newProject) {
            project = Project.create();
            // A root such as "/" has an empty name, so its path names the project instead.
            project.rename(directory.getName().length() > 0 ? directory.getName() : directory.getPath());
            project.setRootFilter(new FileSet(Collections.singletonList(directory)));
            // New projects always go into the tree's default container.
            projects.addProject(project, projects.getTree().getDefaultContainer());
        } else {
            project = new ShellProjectRegistry(projects).get(directory, true);
        }
        // Both branches end in the same switch of the window to the project, given the history
        // from the window's statistics.
        new SwitchProjectAction(project, window.getStatistics().getHistory(), null).execute();
    }
}
