/*
 * Wraps a socket connection to the status cache and forwards calls to a StatusCacheChannel,
 * opening the connection lazily before each call. Most calls log an IOException and close the
 * connection, after which a later call reconnects; fetchStates and sendAll let it propagate
 * instead. queueState batches states per working copy root and sends a batch when a state from
 * another root arrives, while flushTo sends whatever remains. Connection attempts are throttled to
 * one per second, and a status cache error can raise the listener's retry delay and show an error
 * dialog.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Facade, method calls are translated to calls to an underlying <code>StatusCacheChannel</code>.
 */
public class StatusCacheConnection {
    private static final Logger logger = LoggerFactory.getLogger("talvatra.statescache");
    /**
     * Holds states queued by queueState that all share one working copy root; it is emptied when
     * they are sent or a new scan starts.
     */
    private final List pendingStates = new ArrayList();
    private final ConnectionErrorListener errorListener;
    private final DialogDisplayer owner;
    /**
     * Non-null means connected; openConnection checks only this field.
     */
    private Socket socket;
    private StatusCacheChannel connection;
    /**
     * Time of the last connection attempt or close, in milliseconds, used to throttle reconnects.
     */
    private long lastFailureTime;

    public StatusCacheConnection(ConnectionErrorListener errorListener, DialogDisplayer owner) {
        this.errorListener = errorListener;
        this.owner = owner;
    }

    @Nullable
    public List fetchStates() throws IOException {
        // Returns null when no connection can be made; an IOException from the channel propagates
        // and leaves the connection open.
        return !ensureConnected() ? null : connection.fetchStates();
    }

    public boolean refresh() {
        if (!ensureConnected()) {
            return false;
        }
        try {
            connection.refresh();
            return true;
        } catch (IOException e) {
            logger.warn(e.getMessage());
            closeConnection();
            return false;
        }
    }

    public boolean scan(File path, boolean includeExternals) {
        if (!ensureConnected()) {
            return false;
        }
        // A new scan drops states queued for any earlier batch without sending them.
        pendingStates.clear();
        try {
            connection.scan(path, includeExternals);
            return true;
        } catch (IOException e) {
            logger.warn(e.getMessage());
            closeConnection();
            return false;
        }
    }

    public void queueState(StatusInfo info) {
        if (ensureConnected()) {
            // States are sent in batches per working copy.
            if (pendingStates.size() > 0 && !workingCopyRoot(((StatusInfo) pendingStates.get(0)).getPath()).equals(workingCopyRoot(info.getPath()))) {
                try {
                    // Example: with states under one working copy pending, a state from another
                    // working copy sends and clears those first, then starts the new batch.
                    connection.sendStates(pendingStates);
                    pendingStates.clear();
                } catch (IOException e) {
                    logger.warn(e.getMessage());
                    closeConnection();
                }
            }

            pendingStates.add(info);
        }
    }

    /** The canonical path of the nearest directory at or above path that holds an admin directory, or of path itself when none does. */
    private static String workingCopyRoot(SvnPath path) {
        for (SvnPath dir = path; dir != null; dir = dir.getParent()) {
            if (new File(dir.toFile(), AdminDirs.ADMIN_DIR_NAME).isDirectory()) {
                return dir.getCanonicalPath();
            }
        }
        return path.getCanonicalPath();
    }

    public void flushTo(File backupFile, boolean includeExternals) {
        if (ensureConnected()) {
            try {
                connection.sendStates(pendingStates);
                pendingStates.clear();
                connection.flushTo(backupFile, includeExternals);
            } catch (IOException e) {
                logger.warn(e.getMessage());
                closeConnection();
            }
        }

    }

    public void sync() {
        if (ensureConnected()) {
            try {
                connection.sync();
            } catch (IOException e) {
                logger.warn(e.getMessage());
                closeConnection();
            }
        }

    }

    public void refreshFile(File path, boolean needTotalRefresh, boolean byCommand) {
        if (ensureConnected()) {
            try {
                // The third channel argument is always true here.
                connection.refreshFile(path, needTotalRefresh, true, byCommand);
            } catch (IOException e) {
                logger.warn(e.getMessage());
                closeConnection();
            }
        }

    }

    public boolean sendAll(Collection states, boolean printing) throws IOException {
        if (!ensureConnected()) {
            return false;
        }
        // Unlike most calls, an IOException here propagates without closing the connection.
        connection.sendAll(states, printing);
        return true;
    }

    /**
     * Opens with a one second read timeout instead of ten; once open, later calls keep whichever
     * timeout the first successful attempt set.
     */
    public boolean connectQuick() {
        return openConnection(1000);
    }

    private boolean ensureConnected() {
        return openConnection(10000);
    }

    /**
     * Returns true at once while a socket exists, so timeout applies only to a new connection.
     * Example: a failed attempt at 5000 ms makes calls before 6000 ms return false without trying.
     */
    private boolean openConnection(int timeout) {
        if (socket != null) {
            return true;
        }
        long now = System.currentTimeMillis();
        // At most one connection attempt per second.
        if (now < lastFailureTime + 1000L) {
            return false;
        }
        logger.debug("Trying to build connection.");
        try {
            // A null socket means no connection was made, and the attempt still counts for the
            // throttle.
            socket = StatusCacheSockets.connect(null);
            if (socket == null) {
                return false;
            }
            socket.setSoTimeout(timeout);
            connection = new StatusCacheChannel(socket);
            return true;
        } catch (StatusCacheException e) {
            long timeout2 = e.getRetryDelay();
            // The dialog shows only when the reported delay exceeds the stored one, so repeated
            // errors with the same delay show it once.
            if (timeout2 > errorListener.getRetryDelay()) {
                errorListener.setRetryDelay(timeout2);
                MessageDialogs.showError("Status Cache Error", e.getMessage(), e.getDetails(), false, owner);
            }
            return false;
        } catch (IOException e) {
            logger.debug(e.getMessage());
            socket = null;
            connection = null;
            return false;
        } finally {
            // Also set after a successful attempt, but the throttle is skipped while the socket
            // stays set.
            lastFailureTime = now;
        }

    }

    private void closeConnection() {
        try {
            // Channel first, then socket; on a close error both references are cleared anyway so a
            // later call reconnects.
            if (connection != null) {
                connection.close();
                connection = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            connection = null;
            socket = null;
        } finally {
            // Closing counts as an attempt for the throttle, so a reconnect waits at least one
            // second.
            lastFailureTime = System.currentTimeMillis();
        }

    }
}
