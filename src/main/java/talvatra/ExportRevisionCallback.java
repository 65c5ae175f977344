/*
 * Callback that ExportRevisionCommand sets on the SaveFileTask. When run, it reads the chosen file
 * and posts an ExportTask for the revision.
 */
package talvatra;

import java.io.File;

class ExportRevisionCallback extends BackgroundTask {
    final SaveFileTask task;
    final SvnUrl node;
    final File file;
    final long effectiveRevision;
    final ItemRevision revision;
    final ExportRevisionCommand command;

    ExportRevisionCallback(ExportRevisionCommand command, SaveFileTask task, SvnUrl node, File file, long effectiveRevision, ItemRevision revision) {
        this.command = command;
        this.task = task;
        this.node = node;
        this.file = file;
        this.effectiveRevision = effectiveRevision;
        this.revision = revision;
    }

    @Override
    protected void run() {
        File exportTarget = this.task.getFile();
        if (exportTarget == null) {
            // If no file was chosen, nothing is exported and the remembered directory stays
            // unchanged.
            return;
        }
        // Stored on the command so that the next proposed file name can reuse this directory when
        // exporting the same node.
        this.command.lastDirectory = exportTarget.getParentFile();
        this.command.lastRepository = this.node;
        boolean overwrite = this.task.isOverwrite();
        // A cleanup task is attached only when the entry had a local working-copy file; otherwise
        // Actions.NONE is passed.
        Runnable fileCleaner = this.file != null ? new TempFileCleanupTask(this, exportTarget) : Actions.NONE;
        ExportTask export = new ExportTask(this.node, new Long(this.effectiveRevision), exportTarget, overwrite, this.revision, this.command.cache, fileCleaner);
        this.command.taskQueue.post(export);
    }
}
