/*
 * Copies the entries gathered by EntryExporter into a target directory, keeping their relative
 * layout. export can first wipe the target, which asks the user for confirmation on the UI thread.
 * It then creates the target and walks the entries once, creating directories and copying files
 * while it checks the cancel token and reports progress. wipeDirectory calls isOutsideOf and
 * refuses to run when an exported entry lies under the target.
 */
package talvatra;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** Exports files into a directory, each under its path relative to the base directory; files outside the base are left out. With wipe, the directory is emptied first, after the user confirmed it; a directory that holds the base directory is never wiped. */
final class DirectoryExporter extends EntryExporter {

    private final File directory;
    private final boolean wipe;
    private final UiContext context;

    DirectoryExporter(@NotNull File baseDirectory, @NotNull File directory, boolean wipe, boolean includeIgnoredFiles,
                      boolean includeIgnoredDirectories, @NotNull UiContext context) {
        super(baseDirectory, includeIgnoredFiles, includeIgnoredDirectories);
        this.directory = directory;
        this.wipe = wipe;
        this.context = context;
    }

    @Override
    public void export(ProgressScope progressScope, CancelToken cancelToken) throws IOException {
        // The wipe runs before the target is created, so a declined confirmation ends the export
        // before anything is written.
        if (wipe) {
            wipeDirectory();
        }
        // isDirectory is tested first because mkdirs returns false for a directory that already
        // exists.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Could not create directory '" + directory.getAbsolutePath() + "'.");
        }
        Collection entries = getEntries();
        long done = 0;
        for (Object object : entries) {
            // Checked once per entry, so a cancel takes effect between entries, not in the middle
            // of a copy.
            if (cancelToken.isCancelled()) {
                throw new CancelException();
            }
            File file = (File) object;
            String relativePath = getRelativePath(file);
            // An entry whose relative path is null or empty is skipped without advancing the
            // progress count.
            if (relativePath == null || relativePath.isEmpty()) {
                continue;
            }
            File target = new File(directory, relativePath);
            progressScope.setText(relativePath);
            if (file.isDirectory()) {
                if (!target.isDirectory() && !target.mkdirs()) {
                    throw new IOException("Could not create directory '" + target.getAbsolutePath() + "'.");
                }
            } else if (file.isFile()) {
                File parent = target.getParentFile();
                // Missing parents are created here as well, so a file is written even when its
                // directory was not created before it.
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Could not create directory '" + parent.getAbsolutePath() + "'.");
                }
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                    copyFileTo(file, out);
                }
                // Gives the copy the source file's modification time.
                target.setLastModified(file.lastModified());
            }
            // Counts every entry that reaches this point, including directories and entries that
            // are neither file nor directory. For example, the third of ten entries reports 3 of
            // 10.
            progressScope.updateTransfer(++done, entries.size());
        }
    }

    private void wipeDirectory() throws IOException {
        File[] children = directory.listFiles();
        // A target that is missing, is not a directory or is already empty needs neither the check
        // nor the confirmation.
        if (children == null || children.length == 0) {
            return;
        }
        // Deleting the children here would also remove exported entries that lie under the target,
        // so the wipe is refused.
        if (!isOutsideOf(directory)) {
            throw new IOException("The directory '" + directory.getAbsolutePath() + "' holds the exported files and can't be wiped.");
        }
        // Asked on the UI thread through Environment.callOnEdt. A null result counts as a refusal.
        Boolean confirmed = Environment.callOnEdt(() -> Boolean.valueOf(MessageDialogs.confirm("Export",
                "Do you want to delete all files in '" + directory.getAbsolutePath() + "'?", "They are deleted before the export starts.",
                "Delete", true, context)), null);
        if (confirmed == null || !confirmed.booleanValue()) {
            throw new CancelException();
        }
        // Deletion stops at the first child that can't be removed and leaves the remaining
        // children in place.
        for (File child : children) {
            if (!FileOps.deleteRecursively(child)) {
                throw new IOException("Could not delete '" + child.getAbsolutePath() + "'.");
            }
        }
    }

    /** True when none of the exported files lies inside the directory. */
    private boolean isOutsideOf(File dir) {
        // The separator is appended so that a sibling such as /out2 does not count as lying inside
        // /out.
        String prefix = dir.getAbsolutePath() + File.separator;
        for (Object object : getEntries()) {
            if (((File) object).getAbsolutePath().startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
