/*
 * Runs in two phases and then hands over to the wrapped export task with the same progress scope
 * and cancel token. First a Subversion status walk below the location's file collects the absolute
 * paths it reports as ignored. Then a disk walk below that file adds each child to the entry
 * provider with its ignored flag. The client context lives for the status walk only. A Subversion
 * error ends the run with a UI action that reports it, and the export is not run then.
 */
package talvatra;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.StatusCallback;
import org.apache.subversion.javahl.types.Status;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gathers the files of a working-copy directory into an entry provider, asking Subversion which of
 * them it ignores, and then runs the export that reads the provider.
 */
final class DeleteProgressTask implements CommitTask {

    @NotNull
    private final RepositoryLocation location;
    @NotNull
    private final ItemRevision clients;
    @NotNull
    private final DialogDisplayer displayer;
    @NotNull
    private final CommitTask export;
    @NotNull
    private final DeleteEntryProvider entries;

    DeleteProgressTask(@NotNull RepositoryLocation location, @NotNull ItemRevision clients, @NotNull DialogDisplayer displayer,
                       @NotNull CommitTask export, @NotNull DeleteEntryProvider entries) {
        this.location = location;
        this.clients = clients;
        this.displayer = displayer;
        this.export = export;
        this.entries = entries;
    }

    @Override
    @Nullable
    public EdtAction run(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
        File root = location.getFile();
        Set ignoredFiles = new HashSet();
        ClientContext context = clients.createContext();
        try {
            // Only the callback's ignored entries are kept; any other status it reports is
            // dropped.
            context.createClient(new NotifyProgressListener(progress, cancel)).status(root, RecursionMode.INFINITY,
                    false, false, true, false, null, new StatusCallback() {
                        @Override
                        public void doStatus(String path, Status status) {
                            // An entry counts as ignored when either its ignored flag or its node
                            // status says so. The path is made absolute so that it matches the
                            // getAbsoluteFile values addTree looks up.
                            if (status != null && (status.isIgnored() || status.getNodeStatus() == Status.Kind.ignored)) {
                                ignoredFiles.add(new File(status.getPath()).getAbsoluteFile());
                            }
                        }
                    });
        } catch (SubversionException e) {
            // The error becomes a UI action returned to the caller rather than an exception, and
            // the disk walk and export are skipped.
            return parent -> SvnRunnable.reportError(e, displayer);
        } finally {
            // Disposed in finally, so the context is released on success and on error alike.
            context.dispose();
        }
        // The root itself is never added, only what lies below it; it starts as not ignored.
        addTree(root, false, ignoredFiles, cancel);
        return export.run(progress, cancel);
    }

    /** Adds the files below the directory, leaving out Subversion's administrative directories; what lies in an ignored directory counts as ignored. */
    private void addTree(@NotNull File directory, boolean inIgnored, @NotNull Set ignoredFiles, @NotNull CancelToken cancel) {
        File[] children = directory.listFiles();
        // listFiles returns null for a path that is not a readable directory, and such a path adds
        // nothing.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Checked before each child, so a cancel is noticed between files even deep in a large
            // tree.
            NotifyProgressListener.checkCancelled(cancel);
            // The administrative directory is neither added nor descended into.
            if (child.getName().equals(AdminDirs.ADMIN_DIR_NAME)) {
                continue;
            }
            // The flag is inherited. If status reports only the directory build as ignored, then
            // build/a/x.class is added as ignored too.
            boolean isIgnored = inIgnored || ignoredFiles.contains(child.getAbsoluteFile());
            entries.add(child, isIgnored);
            if (child.isDirectory()) {
                // The recursion depth follows the nesting of the directories on disk.
                addTree(child, isIgnored, ignoredFiles, cancel);
            }
        }
    }
}
