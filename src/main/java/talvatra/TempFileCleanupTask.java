/*
 * Runnable that asks FileCleaner to delete its file with kind DELETED and then runs
 * FileCleaner.cleanup, in that order.
 */
package talvatra;

import java.io.File;

class TempFileCleanupTask implements Runnable {
    final File file;
    final ExportRevisionCallback callback;

    TempFileCleanupTask(ExportRevisionCallback callback, File file) {
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void run() {
        FileCleaner.delete(this.file, ChangeKind4.DELETED);
        FileCleaner.cleanup();
    }
}
