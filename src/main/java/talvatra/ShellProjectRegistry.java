package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The projects of the project list, and the working copies the shell opened as projects of their own, found by a file under one of their roots. */
final class ShellProjectRegistry implements ProjectRegistry {

    private final ProjectList projects;
    /** The projects made for working copies of no listed project; kept so later requests find them again. */
    private final List workingCopies = new ArrayList();

    ShellProjectRegistry(@NotNull ProjectList projects) {
        this.projects = projects;
    }

    @Override
    @Nullable
    public synchronized Project get(@NotNull File file) {
        // Listed projects are searched first, so a file under a listed root never goes to a
        // project made for the shell.
        Project project = find(projects.getProjects(), file);
        return project != null ? project : find(workingCopies, file);
    }

    /** A new project is named after its root and has it as its only root. */
    @Override
    @Nullable
    public synchronized Project get(@NotNull File root, boolean create) {
        Project project = get(root);
        // Without create this is only a lookup, and null means no project holds the file.
        if (project != null || !create) {
            return project;
        }
        project = Project.create();
        // A file system root has an empty name, so the absolute path names it instead.
        project.rename(root.getName().length() > 0 ? root.getName() : root.getAbsolutePath());
        project.setRootFilter(new FileSet(Collections.singletonList(root.getAbsoluteFile())));
        // Kept for the registry's life; nothing removes it.
        workingCopies.add(project);
        return project;
    }

    @Nullable
    private static Project find(@NotNull List candidates, @NotNull File file) {
        // Absolute but not canonical: a path through a link or with ".." does not match its root.
        File absolute = file.getAbsoluteFile();
        // The first project with a matching root wins, so with overlapping roots the order of the
        // list decides.
        for (Iterator it = candidates.iterator(); it.hasNext(); ) {
            Project project = (Project) it.next();
            for (Iterator roots = project.getFiles().iterator(); roots.hasNext(); ) {
                File root = ((File) roots.next()).getAbsoluteFile();
                if (isUnder(absolute, root)) {
                    return project;
                }
            }
        }
        return null;
    }

    private static boolean isUnder(@NotNull File file, @NotNull File root) {
        // Walks up the parents; the file itself counts, so a root is under itself.
        for (File current = file; current != null; current = current.getParentFile()) {
            if (current.equals(root)) {
                return true;
            }
        }
        return false;
    }
}
