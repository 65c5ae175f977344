package talvatra;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jetbrains.annotations.Nullable;

/** Finds the running status cache and connects to it: the cache writes the port it listens on into "statuscache.port" of its directory, and leaves an error file there when its database broke. */
public final class StatusCacheSockets {
    private static final Logger logger = LoggerFactory.getLogger("talvatra.statescache");
    private static final String PORT_FILE = "statuscache.port";
    /** After a database error, the user is told again at most once an hour. */
    private static final long ERROR_RETRY_DELAY = 60L * 60L * 1000L;

    private StatusCacheSockets() {
    }

    /**
     * A connection to the cache of the directory, by default the program's data directory; null
     * when no cache is running there.
     *
     * @throws StatusCacheException when the cache stopped because its database is broken
     * @throws IOException when the cache does not answer on its port
     */
    @Nullable
    public static Socket connect(@Nullable File directory) throws IOException {
        // A null directory means the program's data directory.
        File dir = directory != null ? directory : AppContext.getDataDir();
        File errorFile = StatusCache.errorFile(dir);
        // The error file is checked before the port file, so a broken database is reported even
        // when a port file is left behind.
        if (errorFile.isFile()) {
            String details = new String(Files.readAllBytes(errorFile.toPath()), StandardCharsets.UTF_8).trim();
            throw new StatusCacheException("The status cache has stopped because its database is damaged.", details, ERROR_RETRY_DELAY);
        }
        File portFile = new File(dir, PORT_FILE);
        if (!portFile.isFile()) {
            logger.debug("No status cache running: " + portFile + " does not exist.");
            // No port file means no running cache. This gives null, not an exception.
            return null;
        }
        // Trimming accepts a trailing newline. Any other non-number becomes an IOException that
        // quotes the text.
        String text = new String(Files.readAllBytes(portFile.toPath()), StandardCharsets.UTF_8).trim();
        int port;
        try {
            port = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new IOException("Invalid status cache port '" + text + "' in " + portFile, e);
        }
        return SocketUtil.connect(port);
    }
}
