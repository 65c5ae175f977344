package talvatra;

import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.subversion.javahl.callback.TunnelAgent;
import org.jetbrains.annotations.NotNull;

/** Opens the tunnels of svn+ssh URLs with the program's own SSH login (host-key question, login prompt, saved logins) rather than the ssh command of the Subversion configuration. */
final class SshTunnelAgent implements TunnelAgent {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.ssh.tunnel");
    private static final AtomicLong connectionIds = new AtomicLong();

    @NotNull
    private final ShellContext.SshRelay relay;

    SshTunnelAgent(@NotNull ShellContext.SshRelay relay) {
        this.relay = relay;
    }

    @Override
    public boolean checkTunnel(String name) {
        return "ssh".equals(name);
    }

    /** The login and the relay run on a thread of their own; when they end, Subversion reads the end of the response. */
    @Override
    public CloseTunnelCallback openTunnel(ReadableByteChannel request, WritableByteChannel response, String name, String user, String hostname, int port) {
        // Only a positive port is added to the host, e.g. "example:2222"; otherwise the bare host
        // name is used.
        String host = port > 0 ? hostname + ":" + port : hostname;
        Thread tunnel = new Thread(() -> {
            try {
                // Each tunnel gets a fresh id from a counter shared by all agents; a null user is
                // passed on as an empty string.
                relay.handleSsh(connectionIds.incrementAndGet(), "svn+" + name + "://" + host, 1, user != null ? user : "", host,
                        Channels.newInputStream(request), Channels.newOutputStream(response));
            } catch (IOException | RuntimeException e) {
                LOG.warn("SSH tunnel to " + host + " ended: " + e.getMessage());
            } finally {
                try {
                    // Closing the response tells Subversion the tunnel has ended; it runs whether
                    // the relay finished or failed.
                    response.close();
                } catch (IOException e) {
                    LOG.debug(e.getMessage());
                }
            }
        }, "svn+ssh tunnel " + host);
        // A daemon thread, so an open tunnel never keeps the program from exiting.
        tunnel.setDaemon(true);
        tunnel.start();
        // The returned callback does nothing; the tunnel thread closes the response itself when
        // the relay ends.
        return () -> { };
    }
}
