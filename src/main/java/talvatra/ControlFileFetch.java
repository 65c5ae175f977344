package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fetches the data files that a downloaded control file lists into the update repo, each checked
 * against its checksum, and then hands the control file to the fetcher to install. Data already in
 * the repo with the right checksum is not fetched again, so a resumed fetch goes on where it
 * stopped. Only one runs at a time; a newer request cancels it.
 */
final class ControlFileFetch implements Runnable {

    private static final Logger LOG = LoggerFactory.getLogger("q.application.update");

    private final File file;
    private final File repoDir;
    private final ControlFile controlFile;
    private final UpdateFetcher fetcher;
    private final UpdateFetchListener displayer;
    private final Connector connector;
    private final Settings settings;
    private volatile boolean cancelled;
    /**
     * download gets this token, and cancel() sets the same volatile flag, so a cancel from another
     * thread stops both the entry loop and a running download.
     */
    private final AuthCredentials2 cancelToken = new AuthCredentials2() {
        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void setCancelled(boolean value) {
            cancelled = value;
        }
    };

    ControlFileFetch(@NotNull File file, @NotNull File repoDir, @NotNull ControlFile controlFile, @NotNull UpdateFetcher fetcher,
                     @NotNull UpdateFetchListener displayer, @NotNull Connector connector, @NotNull Settings settings) {
        this.file = file;
        this.repoDir = repoDir;
        this.controlFile = controlFile;
        this.fetcher = fetcher;
        this.displayer = displayer;
        this.connector = connector;
        this.settings = settings;
    }

    /** The downloaded control file this fetch works from. */
    @NotNull
    File getFile() {
        return file;
    }

    /** Stops the fetch before its next block of data; what is complete stays in the repo. */
    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        try {
            for (ControlEntry entry : controlFile.getEntries()) {
                String repoPath = entry.getRepoPath();
                String url = entry.getUrl();
                // Checked before each entry; a cancel during a download ends it through a
                // CancelException.
                if (cancelled) {
                    LOG.info("Fetch for '" + file + "' cancelled.");
                    return;
                }
                // An entry without repoPath or url keeps the installed file and needs no data.
                if (repoPath == null || url == null) {
                    continue;
                }
                File target = new File(repoDir, repoPath);
                Path root = repoDir.getCanonicalFile().toPath();
                Path resolved = target.getCanonicalFile().toPath();
                // Canonical paths resolve ".." and links, so a repoPath leading outside repoDir,
                // such as "../x", or naming repoDir itself is refused before anything is written.
                if (!resolved.startsWith(root) || resolved.equals(root)) {
                    throw new IOException("Data path " + repoPath + " is not inside the update repo.");
                }
                // Data already in place with the right checksum is kept; this is what lets a
                // resumed fetch skip finished files.
                if (target.isFile() && entry.getChecksum().equalsIgnoreCase(UpdatePaths.computeChecksum(target))) {
                    continue;
                }
                // Data is downloaded into a ".part" file first, so target only ever gets data that
                // passed the checksum.
                File part = new File(repoDir, repoPath + ".part");
                // repoPath may name subdirectories, and these are made first.
                FileCopier.createDirectories(part.getAbsoluteFile().getParentFile());
                try (OutputStream out = new FileOutputStream(part)) {
                    // The control file gives no length, so the size is unknown (-1).
                    download(new URL(url), out, connector, settings, -1L, ProgressScope.BACKGROUND, cancelToken, null);
                }
                // A mismatch deletes the part file and ends the whole fetch; entries fetched
                // earlier stay in the repo.
                if (!entry.getChecksum().equalsIgnoreCase(UpdatePaths.computeChecksum(part))) {
                    FileCopier.delete(part);
                    fetcher.recordFailure(file, controlFile, "Checksum mismatch for " + repoPath + ".", displayer);
                    return;
                }
                FileCopier.copy(part, target);
                FileCopier.delete(part);
            }
            // Reached only when every entry with data is in the repo and checked.
            fetcher.install(file, controlFile, displayer);
        } catch (CancelException e) {
            // A cancel is no failure: it is logged, and nothing is recorded.
            LOG.info("Fetch for '" + file + "' cancelled.");
        } catch (IOException e) {
            LOG.warn(e.getMessage());
            fetcher.recordFailure(file, controlFile, String.valueOf(e.getMessage()), displayer);
        } finally {
            // Runs on every way out, including return, cancel and failure.
            fetcher.clearCurrentFetch(this);
        }
    }

    /**
     * Copies the answer to a GET of the address into the output, reporting the progress to the
     * scope and stopping with a CancelException once the token is cancelled.
     *
     * @param size the expected number of bytes, or -1 when unknown; a different length fails
     */
    static void download(@NotNull URL url, @NotNull OutputStream out, @NotNull Connector connector, @NotNull Settings settings,
                         long size, @NotNull ProgressScope scope, @NotNull AuthCredentials2 cancel,
                         @Nullable DialogDisplayer dialogDisplayer) throws IOException, CancelException {
        scope.setText("Downloading " + url);
        long done = 0;
        try (InputStream in = connector.open(url)) {
            byte[] buffer = new byte[8192];
            int count;
            // Stops at the end of the stream, where read returns -1.
            while ((count = in.read(buffer)) > 0) {
                // Checked after each read and before writing, so a cancel leaves only the blocks
                // already written.
                CancelException.check(cancel);
                out.write(buffer, 0, count);
                done += count;
                scope.updateTransfer(done, size);
            }
        }
        // Only a known size is checked, once the whole stream is read; e.g. size 100 with 80 bytes
        // received fails.
        if (size >= 0 && done != size) {
            throw new IOException("Expected " + size + " bytes from " + url + " but got " + done + ".");
        }
    }
}
