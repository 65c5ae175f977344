package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Watches the directories the status cache holds and hands every change the file system reports in
 * them to the listener as a FileEvent. With refresh on database changes the administrative
 * directory of a working copy is watched too.
 */
final class DirectoryWatcher extends NamedThread {
    private static final Logger LOG = LoggerFactory.getLogger("statuscache.watcher");

    private final WatchService service;
    /** WatchKey to the Path of its directory. */
    private final Map directories = new HashMap();
    private FileEventListener listener;

    DirectoryWatcher() throws IOException {
        super("Directory Watcher");
        // One service serves every directory; its keys lead back to their directories through the
        // map.
        this.service = FileSystems.getDefault().newWatchService();
    }

    /** Starts handing the changes to the listener. */
    void start(@NotNull FileEventListener listener) {
        // Set before the thread starts, so the loop sees it from the first event.
        this.listener = listener;
        start();
    }

    /** Watches the directory, once however often it is asked. */
    void watch(@NotNull File directory) {
        // Registering a path again returns its existing key, so the map keeps one entry per
        // directory.
        register(directory.toPath());
        File admin = new File(directory, AdminDirs.ADMIN_DIR_NAME);
        // Only an existing administrative directory is watched; its changes then arrive like any
        // other.
        if (RefreshScheduler.refreshOnDbChange && admin.isDirectory()) {
            register(admin.toPath());
        }
    }

    void close() {
        try {
            service.close();
        }
        catch (IOException e) {
            LOG.debug(e.getMessage());
        }
    }

    private void register(@NotNull Path directory) {
        try {
            // A failure is only logged: a vanished directory or a closed service leaves the path
            // unwatched.
            WatchKey key = directory.register(service, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE,
                    StandardWatchEventKinds.ENTRY_MODIFY);
            synchronized (directories) {
                directories.put(key, directory);
            }
        }
        catch (IOException | ClosedWatchServiceException e) {
            LOG.debug("Not watching " + directory + ": " + e.getMessage());
        }
    }

    @Override
    protected void runLoop() {
        while (true) {
            WatchKey key;
            try {
                // Blocks until a directory has events; interrupting the thread or closing the
                // service ends the loop.
                key = service.take();
            }
            catch (InterruptedException | ClosedWatchServiceException e) {
                return;
            }
            Path directory;
            synchronized (directories) {
                directory = (Path) directories.get(key);
            }
            for (Iterator it = key.pollEvents().iterator(); it.hasNext(); ) {
                WatchEvent event = (WatchEvent) it.next();
                // Events of a key that is no longer in the map are dropped, and OVERFLOW carries
                // no path to report.
                if (directory != null && event.kind() != StandardWatchEventKinds.OVERFLOW) {
                    listener.onFileEvent(new FileEvent(directory.resolve((Path) event.context()).toString()));
                }
            }
            // False means the key is no longer valid, for example because its directory was
            // deleted, so it is forgotten.
            if (!key.reset()) {
                synchronized (directories) {
                    directories.remove(key);
                }
            }
        }
    }
}
