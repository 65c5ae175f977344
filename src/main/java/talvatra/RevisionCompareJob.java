/*
 * Carries out a confirmed import: run reads the directory, URL and message the dialog set when OK
 * was pressed, wraps one doImport call in a command and submits it through the project's action
 * settings as the operation Import.
 */
package talvatra;

import java.io.File;

import org.apache.subversion.javahl.CommitInfo;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Depth;

/**
 * Runs once the import dialog is confirmed: imports the chosen directory into the repository URL
 * as one commit, in the project's output panel, and reports the revision it made.
 */
class RevisionCompareJob extends BackgroundTask {
    final CreateDirectoryController controller;
    final RevisionCompareDialog dialog;

    RevisionCompareJob(CreateDirectoryController controller, RevisionCompareDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    protected void run() {
        File directory = dialog.getDirectory();
        SvnUrl url = dialog.getTargetUrl();
        String message = dialog.getMessage();
        Command importCommand = (client, context, input, progress, cancel) -> {
            Command.LOG.debug("Import " + directory + " to " + url);
            CommitInfoCollector collector = new CommitInfoCollector();
            try {
                // Depth.infinity imports everything below the directory; the
                // CommitMessageValidator supplies the dialog's message, and the collector records
                // the resulting commit info.
                client.forSink(context.sinkFor(progress, cancel)).getClient().doImport(PathUtil.toPath(directory),
                        url.toEncodedString(), Depth.infinity, false, false, false, null, null,
                        new CommitMessageValidator(message), collector);
            } catch (SubversionException e) {
                throw new ConflictException(e);
            }
            // When the collector saw no commit, the report leaves out the revision part.
            CommitInfo info = collector.getLastCommitInfo();
            context.report("Imported " + directory.getAbsolutePath() + " to " + url.toDecodedString()
                    + (info != null ? " as revision " + info.getRevision() : ""));
            return null;
        };
        controller.project.getActionSettings().submit(importCommand, Operation.of("Import"));
    }
}
