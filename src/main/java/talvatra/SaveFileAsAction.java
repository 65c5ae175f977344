package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Saves the log the window shows as a text file: the selected revisions, or all loaded ones when none is selected. */
final class SaveFileAsAction extends ActionBase {
    private final LogTreeModel model;
    @Nullable
    private final File directory;
    private final DialogDisplayer displayer;

    /**
     * @param repository the log's repository context; the text is written from the loaded entries alone
     * @param loader     the window's entry loader; only entries already loaded are saved
     * @param directory  where the save dialog starts, null for the working directory
     */
    SaveFileAsAction(@NotNull CommandSelection selection, RepositoryContext3 repository, @NotNull LogTreeModel model, LogEntriesLoader loader, @Nullable File directory, @NotNull DialogDisplayer displayer) {
        super(selection);
        this.model = model;
        this.directory = directory;
        this.displayer = displayer;
        initialize();
    }

    @Override
    protected boolean isEnabled(Object context) {
        return model.hasEntries();
    }

    @Override
    protected void perform(Object context) {
        List selected = ((CommandSelection) context).listEntriesFiltered(true, true, false);
        List entries = new ArrayList();
        // Falls back to all loaded entries when nothing is selected.
        for (Iterator it = (selected.isEmpty() ? model.getEntries(false) : selected).iterator(); it.hasNext(); ) {
            // The revisions are collected when the command runs, so a later change of selection
            // does not change what is saved.
            entries.add(((LogNodeProvider) it.next()).getRevision());
        }
        // With a null directory, new File(null, "log.txt") is the bare name, so the dialog starts
        // in its default folder.
        SaveFileTask task = new SaveFileTask(new File(directory, "log.txt").getPath(), displayer);
        task.setCallback(option -> {
            File file = task.getFile();
            // Cancelled, or no file chosen: nothing is written.
            if (option != DialogBase.OK || file == null) {
                return;
            }
            // The text is formatted before the background work starts; only the file write runs
            // off the UI thread.
            String text = format(entries);
            Environment.runInBackground(() -> {
                try {
                    // Written as UTF-8 whatever the platform default is. Files.write truncates an
                    // existing file, so the old content is replaced.
                    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // The error is shown back on the UI thread.
                    Environment.invokeLater(() -> MessageDialogs.showError("Save Log", "The log could not be written to " + file + ".", e.getMessage(), false, displayer));
                }
            });
        });
    }

    /** One block an entry: revision, author and date on a line, the changed paths, then the message. */
    @NotNull
    static String format(@NotNull List entries) {
        // Uses the default locale's date-time style.
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        StringBuilder text = new StringBuilder();
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            LogEntry2 entry = (LogEntry2) it.next();
            // A block looks like "r42 | (no author) | (no date)". Then each change on its own
            // line, indented three spaces as action and decoded URL. Then a blank line, the
            // message (empty when null), and two newlines.
            text.append('r').append(entry.getRevision());
            text.append(" | ").append(entry.getAuthor() != null ? entry.getAuthor() : "(no author)");
            text.append(" | ").append(entry.getDate() != null ? dateFormat.format(entry.getDate()) : "(no date)");
            text.append('\n');
            for (Iterator changes = entry.getChanges().iterator(); changes.hasNext(); ) {
                PathChange change = (PathChange) changes.next();
                text.append("   ").append(change.getAction()).append(' ').append(change.getUrl().toDecodedString()).append('\n');
            }
            text.append('\n').append(entry.getMessage() != null ? entry.getMessage() : "").append("\n\n");
        }
        return text.toString();
    }
}
