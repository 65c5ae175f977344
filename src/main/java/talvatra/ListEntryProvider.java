package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The files of selected working-copy entries, for an export: each entry's file, and for a directory everything below it except Subversion's administrative directories. Ignored entries are left out unless their kind is asked for. */
final class ListEntryProvider implements EntryProvider {

    private final List entries;

    /** The entries (Entry) as selected. */
    ListEntryProvider(@NotNull List entries) {
        this.entries = entries;
    }

    @Override
    public List listEntries(boolean includeIgnoredFiles, boolean includeIgnoredDirectories) {
        List files = new ArrayList();
        for (Object object : entries) {
            Entry entry = (Entry) object;
            File file = entry.getLocation().getFile();
            boolean directory = entry.isDirectory();
            // Only the selected entries are checked against the ignore flags; everything below a
            // selected directory is added.
            if (entry.getSetType() == Sets.IGNORED && !(directory ? includeIgnoredDirectories : includeIgnoredFiles)) {
                continue;
            }
            // A directory comes before its contents.
            files.add(file);
            if (directory) {
                addTree(file, files);
            }
        }
        return files;
    }

    private static void addTree(File directory, List files) {
        File[] children = directory.listFiles();
        // Null when the directory cannot be listed; nothing below it is added then.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Skipping the administrative directory also skips everything inside it, at every
            // level.
            if (child.getName().equals(AdminDirs.ADMIN_DIR_NAME)) {
                continue;
            }
            files.add(child);
            if (child.isDirectory()) {
                addTree(child, files);
            }
        }
    }
}
