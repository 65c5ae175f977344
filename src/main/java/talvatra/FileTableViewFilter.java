package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the project window's file table to the open project's view filter: unversioned, ignored
 * and unchanged files show only while their flag is set, and viewing recursively a directory (or a
 * working copy's root) lists the files of its subdirectories too. It applies the filter on each
 * change of the directory selection and when a view flag was toggled.
 */
final class FileTableViewFilter implements ToggleStrategy {
    @NotNull
    private final ActionContext context;
    @NotNull
    private final SelectionModel model;
    /** Lets through the rows the open project's view filter shows; it stays beside the table's other filters. */
    private final Predicate shown = this::isShown;

    FileTableViewFilter(@NotNull ActionContext context, @NotNull SelectionModel model) {
        this.context = context;
        this.model = model;
        // The cast gives the method reference a Runnable target type.
        model.addSelectionListener((Runnable) this::apply);
    }

    @Override
    public void notifyChanged() {
        apply();
    }

    private void apply() {
        final CheckList table = model.getFileTable();
        final Project project = context.getProject();
        // Without a table or an open project there is nothing to filter.
        if (table == null || project == null) {
            return;
        }
        final ViewFilter filter = project.getViewFilter();
        final Object selected = model.getSelectedDirectory();
        // A selected file stands for a working copy's root, so that copy's root tree is listed
        // instead.
        final DirectoryNode3 directory = selected instanceof DirectoryNode3 ? (DirectoryNode3) selected : findRootTree(selected);
        // When no directory is found, the table keeps its current items and only the filter is
        // applied.
        if (directory != null) {
            final List files = new ArrayList();
            addFiles(directory, filter.getViewRecursive(), files);
            table.setItems(files);
        }
        table.addFilter(shown);
    }

    /** The directory tree of the working copy whose root the tree shows as this file, or null. */
    @Nullable
    private DirectoryNode3 findRootTree(@Nullable Object root) {
        final WorkingCopyState workingCopy = context.getWorkingCopyState();
        // Only a File can be a working copy's root here.
        if (!(root instanceof File) || workingCopy == null) {
            return null;
        }
        for (Iterator it = workingCopy.getModels().iterator(); it.hasNext(); ) {
            final WorkingCopyModel each = (WorkingCopyModel) it.next();
            // Disposed models are skipped, and the first model whose root equals the file wins.
            if (!each.isDisposed() && each.getRootFile().equals(root)) {
                return each.getRootTree();
            }
        }
        return null;
    }

    private static void addFiles(@NotNull DirectoryNode3 directory, boolean recursive, @NotNull List files) {
        // A directory's files come before those of its subdirectories, depth first.
        files.addAll(directory.copyFiles());
        if (recursive) {
            for (Iterator it = directory.copySubdirectories().iterator(); it.hasNext(); ) {
                addFiles((DirectoryNode3) it.next(), true, files);
            }
        }
    }

    private boolean isShown(Object item) {
        final Project project = context.getProject();
        // Without a project, and for rows that are not entries, every row shows.
        return project == null || !(item instanceof Entry) || isShown(((Entry) item).getStatus(), project.getViewFilter());
    }

    private static boolean isShown(Sets status, @NotNull ViewFilter filter) {
        if (status == Sets.UNVERSIONED) {
            return filter.getViewUnversionedFiles();
        }
        if (status == Sets.IGNORED) {
            return filter.getViewIgnoredFiles();
        }
        if (status == Sets.UNCHANGED) {
            return filter.getViewUnchangedFiles();
        }
        // Every other status always shows.
        return true;
    }
}
