/*
 * Uses the checkout context twice: run reads its target directory and working copy, and finish
 * reads its target directory and displayer. run disables the shared CheckoutOptions for the length
 * of the client call and returns a deferred action that re-enables them. On success that action
 * copies the chosen options into the project's settings, reports the checked-out revision and then
 * runs onDone. On a SubversionException the action only re-enables the options and shows the
 * error, so onDone does not run. finish works on the calling thread and also runs onDone only when
 * no error was collected.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks a repository directory out into the checkout's target directory, off the UI thread, and
 * then ends the checkout on the UI thread. finish ends a checkout of single files instead.
 */
final class CheckoutProcess implements CommitTask {
    private final SvnUrl url;
    private final Long revision;
    private final CheckoutContext context;
    /**
     * Run only after a successful checkout or a single-file finish with no errors.
     */
    private final Runnable onDone;
    private final Project project;
    private final CheckoutOptions options;

    CheckoutProcess(@NotNull SvnUrl url, @Nullable Long revision, TagBranchLayouts layouts, @NotNull CheckoutContext context, @NotNull Runnable onDone,
                    @Nullable Project project, @NotNull CheckoutOptions options) {
        this.url = url;
        this.revision = revision;
        this.context = context;
        this.onDone = onDone;
        this.project = project;
        this.options = options;
    }

    @Nullable
    @Override
    public EdtAction run(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
        // For a selected file such as /home/u/a.txt the target is /home/u; a selected directory,
        // or a path with no parent, is used as is.
        File target = context.getTargetDirectory();
        progress.setText(url.toDecodedString());
        WorkingCopy workingCopy = context.getWorkingCopy();
        ClientContext client = workingCopy != null ? workingCopy.createContext() : ClientContext.create();
        // Each returned action sets this back to true, so the options stay fixed until the result
        // is shown.
        options.setEnabled(false);
        try {
            // The revision is both operative and peg revision; null checks out HEAD.
            final long checkedOut = client.getClient().getRevisionOf(url, target, TalvaTraClient.toRevision(revision), TalvaTraClient.toRevision(revision),
                    RecursionMode.INFINITY, false, false);
            // The action keeps only the revision and fields it captures, so it can run after the
            // client below has been disposed.
            return displayer -> {
                options.setEnabled(true);
                // The checked-out project keeps the settings chosen for the checkout.
                ProjectSettingsStore settings = project != null ? project.getSettings() : null;
                if (settings != null) {
                    settings.setUseCommitTimes(options.getSettings().isUseCommitTimes());
                    settings.setEnableAutoProps(options.getSettings().isEnableAutoProps());
                }
                // Without a project the message is headed by the target's name, e.g. "u: <url>
                // @42".
                String name = project != null ? project.getName() : target.getName();
                MessageDialogs.showInfo(CheckoutMenu.getTitle(), name + ": " + url.toDecodedString() + " @" + checkedOut, null, false, displayer);
                onDone.run();
            };
        } catch (SubversionException e) {
            return displayer -> {
                options.setEnabled(true);
                MessageDialogs.showError(CheckoutMenu.getTitle(), String.valueOf(e.getMessage()), url.toDecodedString(), false, displayer);
            };
        } finally {
            // Runs on both paths before either returned action is executed.
            client.dispose();
        }
    }

    /**
     * Ends a checkout of single files: copies each fetched file into the checkout's target
     * directory, shows the items that failed, and runs onDone when nothing failed.
     */
    static void finish(@NotNull CheckoutResult result, @Nullable Long revision, @NotNull SvnUrl url, @NotNull CheckoutContext context, @NotNull Runnable onDone) {
        DialogDisplayer displayer = context.getDisplayer();
        // Holds one line per failed item, fetch errors first and then copy errors.
        StringBuilder errors = new StringBuilder();
        for (Iterator it = result.getErrors().iterator(); it.hasNext(); ) {
            errors.append(((SubversionException) it.next()).getMessage()).append('\n');
        }
        File target = context.getTargetDirectory();
        for (Iterator it = result.getFiles().iterator(); it.hasNext(); ) {
            File file = (File) it.next();
            try {
                // Files are copied under their bare names in no particular order, so two fetched
                // files with the same name replace each other and the last one copied remains.
                Files.copy(file.toPath(), new File(target, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                errors.append(file.getName()).append(": ").append(e.getMessage()).append('\n');
            }
        }
        if (errors.length() > 0) {
            // The revision is named only when one was given, e.g. "<url> @42", otherwise just the
            // URL.
            String where = revision != null ? url.toDecodedString() + " @" + revision : url.toDecodedString();
            // trim drops the final newline that every error line ends with.
            MessageDialogs.showError(CheckoutMenu.getTitle(), errors.toString().trim(), where, false, displayer);
            return;
        }
        onDone.run();
    }
}
