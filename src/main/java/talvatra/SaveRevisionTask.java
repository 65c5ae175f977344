package talvatra;

import java.io.File;
import java.io.IOException;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.eclipse.swt.program.Program;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Saves a file of the repository, as it is at a revision (HEAD when none is given), to a local
 * file; then, when asked to, opens the saved file with the program the desktop uses for it, and
 * runs the follow-up work on the UI thread.
 */
public final class SaveRevisionTask implements CommitTask {
    private final SvnUrl url;
    @Nullable
    private final Long revision;
    private final File target;
    private final boolean openAfterSave;
    private final ItemRevision source;
    private final DialogDisplayer dialogs;
    private final Runnable whenDone;

    public SaveRevisionTask(@NotNull SvnUrl url, @Nullable Long revision, @NotNull File target, boolean openAfterSave, @NotNull ItemRevision source,
                            @NotNull DialogDisplayer dialogs, @NotNull Runnable whenDone) {
        this.url = url;
        this.revision = revision;
        this.target = target;
        this.openAfterSave = openAfterSave;
        this.source = source;
        this.dialogs = dialogs;
        this.whenDone = whenDone;
    }

    @Nullable
    @Override
    public EdtAction run(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
        progress.setText("Saving " + url.toDecodedString() + " to " + target.getPath());
        // No revision means HEAD. The same revision is used as both peg and operative revision.
        Revision at = revision != null ? Revision.getInstance(revision.longValue()) : Revision.HEAD;
        ClientContext context = source.createContext();
        // Try-with-resources closes the sink before the catch and finally blocks run, so the file
        // is closed before the context is disposed.
        try (FileSink sink = new FileSink(target)) {
            context.createClient().catRepo(url, at, at, sink);
        } catch (SubversionException | IOException e) {
            // Client and file errors are rethrown unchecked, wrapped in ConflictException.
            throw new ConflictException(e);
        } finally {
            // Disposed whether the save succeeded or failed.
            context.dispose();
        }
        // Runs later on the UI thread. When launch finds no program it returns false, but the
        // saved file is kept.
        return displayer -> {
            if (openAfterSave && !Program.launch(target.getAbsolutePath())) {
                MessageDialogs.showError("Save As", "The file was saved, but could not be opened.",
                        "No program is known for " + target.getName() + ".", false, dialogs);
            }
            // Runs whether or not opening worked. It never runs when the save failed, because run
            // throws before returning this.
            whenDone.run();
        };
    }
}
