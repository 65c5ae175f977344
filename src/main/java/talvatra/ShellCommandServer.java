package talvatra;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The shell integration's command server: listens on 127.0.0.1 and serves each connection with its own SocketCommandHandler; the port (property "shellIntegration.port", any free one by default) is written to "talvatra.port" in the program's data directory, where the shell integrations find it. */
final class ShellCommandServer extends Thread {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.server");
    private static final String PORT_FILE = "talvatra.port";

    private final ServerSocket serverSocket;
    private final File portFile;
    private final CommandMenu commandMenu;
    private final StatesProcessor states;
    private final DriveApplicabilityResolver drivesResolver;
    private final InitLock initLock = new InitLock();
    private final ApplicationShellContext context;

    /** Opens the server socket, registers the shell commands and starts accepting connections; null (and logged) when the socket or port file cannot be made. */
    @Nullable
    public static ShellCommandServer start(@NotNull ProjectFactory factory, @NotNull ProjectWindow window) {
        // Port 0 lets the system pick a free port; the port file then carries the one actually
        // bound.
        int port = Constants.getInt("shellIntegration.port", 0, 65535, 0);
        ServerSocket socket = null;
        try {
            // Bound to the loopback address only, so connections come from this machine; 50 is the
            // backlog of waiting connections.
            socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            ShellCommandServer server = new ShellCommandServer(socket, new ApplicationShellContext(factory, window));
            server.start();
            return server;
        }
        catch (IOException e) {
            LOG.warn("Shell command server not started: " + e.getMessage());
            // The socket is open when the constructor failed, for example while writing the port
            // file; closing it frees the port.
            if (socket != null) {
                try {
                    socket.close();
                }
                catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    private ShellCommandServer(@NotNull ServerSocket serverSocket, @NotNull ApplicationShellContext context) throws IOException {
        super("shell-command-server");
        // A daemon, so the server never keeps the program from exiting.
        setDaemon(true);
        this.serverSocket = serverSocket;
        this.context = context;
        this.states = context.getStates();
        this.drivesResolver = new DriveApplicabilityResolver(context.getApplicability());
        this.commandMenu = new CommandMenu(context.getRepositoryCache());
        // The commands are registered before the port file is written, so a shell that finds the
        // port finds the commands too.
        CheckoutCommand.register(commandMenu, context);
        CommitCommand.register(commandMenu, context);
        LogCommand.register(commandMenu, context);
        UnlockCommand.register(commandMenu);
        IgnoreMenuAction.register(commandMenu, context);

        File dataDir = AppContext.getDataDir();
        // The result is not checked; when the directory cannot be made, the write below throws and
        // start returns null.
        dataDir.mkdirs();
        this.portFile = new File(dataDir, PORT_FILE);
        // getLocalPort gives the bound port even when 0 was asked for.
        Files.write(portFile.toPath(), String.valueOf(serverSocket.getLocalPort()).getBytes(StandardCharsets.UTF_8));
        LOG.info("Shell command server listening on 127.0.0.1:" + serverSocket.getLocalPort());
    }

    @Override
    public void run() {
        // Ends when close closes the socket; the blocked accept then throws.
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                // Each connection gets its own thread, so a slow client does not hold up accepting
                // the next.
                new SocketCommandHandler(socket, commandMenu, states, drivesResolver, initLock, context).start();
            }
            catch (IOException e) {
                // After close the exception is expected and not logged.
                if (!serverSocket.isClosed()) {
                    LOG.warn("Shell command server: " + e.getMessage());
                }
            }
        }
    }

    /** Stops accepting connections and removes the port file; connections being served run to their end. */
    public void close() {
        // Removed first, so shells stop finding the port before the socket closes.
        portFile.delete();
        try {
            serverSocket.close();
        }
        catch (IOException e) {
            LOG.debug(e.getMessage());
        }
    }
}
