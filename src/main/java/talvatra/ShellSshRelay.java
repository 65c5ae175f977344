package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.miratra.talvatra.repository.ssh.ConnectionFactory;
import com.miratra.talvatra.repository.ssh.SshConnector;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.Session;
import org.jetbrains.annotations.NotNull;

/** Opens the SSH connections the status cache asks for, with the stored SSH logins, and relays the remote svnserve tunnel (or shell) over the request's streams. */
final class ShellSshRelay implements ShellContext.SshRelay {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.ssh.relay");
    private static final int DEFAULT_PORT = 22;

    private final CredentialsStore credentials;

    ShellSshRelay(@NotNull CredentialsStore credentials) {
        this.credentials = credentials;
    }

    /** The host may carry its port as "host:port"; the login runs on the calling thread, and its questions to the user are posted to the UI thread. */
    @Override
    public void handleSsh(long connectionId, @NotNull String realm, int svnPlusSsh, @NotNull String user, @NotNull String host,
                          @NotNull InputStream in, @NotNull OutputStream out) throws IOException {
        int colon = host.lastIndexOf(':');
        // A port is taken only when the host has exactly one colon, past its first character and
        // after any ']': "myhost:2222" gives "myhost" and 2222, while "::1" is taken whole with
        // port 22.
        boolean withPort = colon > 0 && host.indexOf(']') < colon && host.indexOf(':') == colon;
        String hostName = withPort ? host.substring(0, colon) : host;
        // A port that is not a number throws NumberFormatException rather than IOException.
        int port = withPort ? Integer.parseInt(host.substring(colon + 1)) : DEFAULT_PORT;

        ConnectionFactory factory = SshConnector.create(connectionId, credentials, Environment.getInstance().getDialogDisplayer());
        Connection connection = factory.connect(user, hostName, port);
        // A login that gives no connection ends the request with an IOException.
        if (connection == null) {
            throw new IOException("No SSH connection to " + host + " (" + realm + ")");
        }
        try {
            Session session = connection.openSession();
            try {
                if (svnPlusSsh == 1) {
                    // 1 runs svnserve in tunnel mode; any other value opens a shell instead.
                    session.execCommand("svnserve -t");
                }
                else {
                    session.startShell();
                }
                // The input is copied on its own thread, so both directions flow at once; the
                // output is copied on the calling thread until the remote side ends.
                Thread upstream = new Thread(() -> {
                    try {
                        // Closing the session's input tells the remote side the request's input
                        // has ended.
                        copy(in, session.getStdin(), true);
                    }
                    catch (IOException e) {
                        LOG.debug("SSH relay input ended: " + e.getMessage());
                    }
                }, "ssh-relay-" + connectionId);
                // A daemon, so a relay still waiting for input never keeps the program from
                // exiting.
                upstream.setDaemon(true);
                upstream.start();
                // The request's output stream is left open.
                copy(session.getStdout(), out, false);
            }
            finally {
                // Closed once the remote output ends; the input thread then stops on an error,
                // logged at debug level.
                session.close();
            }
        }
        finally {
            connection.close();
        }
    }

    /** Copies until the source ends, flushing after each read; the target is closed at the end when close is set (the socket side is closed by the server). */
    private static void copy(InputStream from, OutputStream to, boolean close) throws IOException {
        byte[] buffer = new byte[8192];
        try {
            int read;
            while ((read = from.read(buffer)) >= 0) {
                to.write(buffer, 0, read);
                // Flushed after each read, so the protocol's short messages are not held back in
                // buffers.
                to.flush();
            }
        }
        finally {
            if (close) {
                to.close();
            }
        }
    }
}
