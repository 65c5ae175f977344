/*
 * Walks the entries that the EntryExporter base collects and writes each one as a zip entry named
 * by its slash-separated relative path, reporting progress after every entry. The cancel token is
 * checked before each entry. If the loop does not finish, because of a cancel or an I/O error, the
 * partly written zip file is deleted.
 */
package talvatra;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jetbrains.annotations.NotNull;

/** Exports files into a zip file, each under its path relative to the base directory; files outside the base are left out. A cancelled export leaves no zip file behind. */
final class ZipExporter extends EntryExporter {

    private final File zipFile;

    ZipExporter(@NotNull File baseDirectory, @NotNull File zipFile, boolean includeIgnoredFiles, boolean includeIgnoredDirectories) {
        super(baseDirectory, includeIgnoredFiles, includeIgnoredDirectories);
        this.zipFile = zipFile;
    }

    @Override
    public void export(ProgressScope progressScope, CancelToken cancelToken) throws IOException {
        Collection entries = getEntries();
        // Counts only the entries that were written, so skipped entries leave the last reported
        // count below entries.size().
        long done = 0;
        // Set only after the last entry, so any exception thrown out of the loop leaves it false
        // and triggers the delete.
        boolean finished = false;
        try (ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
            for (Object object : entries) {
                if (cancelToken.isCancelled()) {
                    throw new CancelException();
                }
                File file = (File) object;
                String relativePath = getRelativePath(file);
                // Files without a relative path, and the base directory itself (an empty path),
                // get no entry.
                if (relativePath == null || relativePath.isEmpty()) {
                    continue;
                }
                // Zip entry names use '/', so on Windows "src\a.txt" becomes "src/a.txt".
                String name = relativePath.replace(File.separatorChar, '/');
                if (name.startsWith("/")) {
                    name = name.substring(1);
                }
                progressScope.setText(name);
                if (file.isDirectory()) {
                    // The trailing slash is what marks the entry as a directory in the zip.
                    ZipEntry entry = new ZipEntry(name + "/");
                    entry.setTime(file.lastModified());
                    zip.putNextEntry(entry);
                } else if (file.isFile()) {
                    ZipEntry entry = new ZipEntry(name);
                    entry.setTime(file.lastModified());
                    zip.putNextEntry(entry);
                    copyFileTo(file, zip);
                }
                zip.closeEntry();
                progressScope.updateTransfer(++done, entries.size());
            }
            finished = true;
        } finally {
            // Try-with-resources has already closed the stream at this point, so the file is no
            // longer held open when it is deleted.
            if (!finished) {
                zipFile.delete();
            }
        }
    }
}
