package talvatra;

import java.io.File;
import java.io.IOException;

import com.trilead.ssh2.KnownHosts;
import org.jetbrains.annotations.NotNull;

/** The known SSH host keys, kept in an OpenSSH known_hosts file: a server's key is checked against them, and remembered once the user has accepted it. */
public final class HostKeyStore {
    private static final Logger log = LoggerFactory.getLogger("talvatra.ssh.client.ui");

    private final File file;
    private final KnownHosts knownHosts;

    /** Loads the keys of the file; a missing file means no host is known yet. */
    public HostKeyStore(@NotNull File file) throws IOException {
        this.file = file;
        // Anything but a regular file gives an empty store; accept creates the file later.
        this.knownHosts = file.isFile() ? new KnownHosts(file) : new KnownHosts();
    }

    /** The known_hosts file the keys are kept in. */
    @NotNull
    public File getFile() {
        return file;
    }

    /**
     * Checks the server's key for "host:port": KnownHosts.HOSTKEY_IS_OK when it is the known key,
     * HOSTKEY_IS_NEW when the host has no key yet, HOSTKEY_HAS_CHANGED when it has another one.
     */
    public synchronized int check(@NotNull String hostPort, @NotNull String algorithm, @NotNull byte[] key) throws IOException {
        // Synchronized with accept, so a check never sees a key half added. "host:22" and "host"
        // match the same entry.
        return knownHosts.verifyHostkey(toHostName(hostPort), algorithm, key);
    }

    /** Remembers the key for "host:port", in memory and in the file, unless it is known already. */
    public synchronized void accept(@NotNull String hostPort, @NotNull String algorithm, @NotNull byte[] key) throws IOException {
        // A known key is not appended again, which keeps duplicate lines out of the file.
        if (check(hostPort, algorithm, key) == KnownHosts.HOSTKEY_IS_OK) {
            return;
        }
        String[] names = {toHostName(hostPort)};
        // Memory first, then the file; if writing fails, the key stays accepted only for this
        // store.
        knownHosts.addHostkey(names, algorithm, key);
        File directory = file.getAbsoluteFile().getParentFile();
        // The file's directory may not exist yet; it must exist before appending.
        if (directory != null && !directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Could not create " + directory);
        }
        KnownHosts.addHostkeyToFile(file, names, algorithm, key);
        log.debug("Remembered the host key of " + names[0] + " in " + file);
    }

    /** The name OpenSSH files a host under: "host" for port 22, "[host]:port" for another port. */
    @NotNull
    private static String toHostName(@NotNull String hostPort) {
        // "host:22" gives "host", "host:2222" gives "[host]:2222", and a string without a colon
        // stays as it is.
        int colon = hostPort.lastIndexOf(':');
        if (colon < 0) {
            return hostPort;
        }
        String host = hostPort.substring(0, colon);
        String port = hostPort.substring(colon + 1);
        return port.equals("22") ? host : "[" + host + "]:" + port;
    }
}
