package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The status cache as the program runs it: its database in the data directory, the two refresh
 * threads, the file monitor fed by the watcher of the directories the cache holds, and StatusCache2
 * answering the shell's state requests. It listens on 127.0.0.1 (property "statusCache.port", any
 * free port by default) and writes the port to "statuscache.port" of the data directory, where
 * StatusCacheConnection finds it; there it answers the roots it serves and the refresh requests.
 */
public final class StatusCacheService extends Thread implements StatusCacheOwner, StatusDumper, ShellContext.Session, ShellContext.StateTracker {
    private static final Logger LOG = LoggerFactory.getLogger("statuscache");
    private static final String PORT_FILE = "statuscache.port";

    private final File portFile;
    private final ServerSocket serverSocket;
    private final StatusCache cache;
    private final StatusCachePreferences preferences;
    private final StatusDatabase database;
    private final RefreshScheduler scheduler;
    private final StatusCache2 states;
    private final DirectoryWatcher watcher;

    /** Opens the cache in the directory and starts its threads and its server. */
    @NotNull
    public static StatusCacheService start(@NotNull File directory) {
        try {
            directory.mkdirs();
            StatusCacheService service = new StatusCacheService(directory,
                    new ServerSocket(Constants.getInt("statusCache.port", 0, 65535, 0), 50, InetAddress.getByName("127.0.0.1")));
            service.start();
            return service;
        }
        catch (IOException e) {
            // FrameException is unchecked here, so a port that cannot be bound or a cache that
            // cannot be opened ends start without a checked exception.
            throw new FrameException("The status cache could not be started", e);
        }
    }

    private StatusCacheService(@NotNull File directory, @NotNull ServerSocket serverSocket) throws IOException {
        super("Status Cache Server");
        // The server must not keep the JVM alive; the shutdown hook ends it.
        setDaemon(true);
        this.serverSocket = serverSocket;
        this.cache = new StatusCache(directory);
        this.preferences = StatusCachePreferences.forDirectory(directory);
        this.watcher = new DirectoryWatcher();
        this.database = new StatusDatabase(cache, watcher);
        // The scheduler and StatusCache2 share this one filter, so both exclude the same paths.
        ExcludeFilter filter = new ExcludeFilter(Collections.emptyList());
        this.scheduler = new RefreshScheduler(database, filter);
        this.states = new StatusCache2(database, scheduler, preferences, filter);
        FileMonitor monitor = new FileMonitor(database, cache.getJournal(), states, scheduler);
        // The refresh threads and the monitor run before the watcher delivers events to the
        // monitor and before the roots are queued.
        scheduler.startThreads();
        monitor.start();
        watcher.start(monitor);
        // What changed while the program was not running is read anew, and watched from now on.
        for (Iterator it = preferences.getRootPaths().iterator(); it.hasNext(); ) {
            index(new File((String) it.next()));
        }
        Runtime.getRuntime().addShutdownHook(new ShutdownHook(this));
        PeriodicLogger logger = new PeriodicLogger(this, "Status Cache Logger", LOG, this);
        logger.setDaemon(true);
        logger.start();

        // The port file is written last, so a client that finds it reaches a fully built cache.
        // Until run starts after the constructor, connections wait in the backlog.
        this.portFile = new File(directory, PORT_FILE);
        // Files.write creates or truncates the file, so a port left from an earlier run is
        // replaced.
        Files.write(portFile.toPath(), String.valueOf(serverSocket.getLocalPort()).getBytes(StandardCharsets.UTF_8));
        LOG.info("Status cache listening on 127.0.0.1:" + serverSocket.getLocalPort());
    }

    /** Answers the shell's state requests. */
    @NotNull
    public StatesProcessor getStates() {
        return states;
    }

    /** The listener is told of each path whose status the cache found changed. */
    public void addListener(@NotNull FileEventListener listener) {
        database.addListener(listener);
    }

    public void removeListener(@NotNull FileEventListener listener) {
        database.removeListener(listener);
    }

    /** Has the cache index the working copy in the background, and follow its changes from then on. */
    public void index(@NotNull File root) {
        // The recursive flag makes this refresh the whole tree below root.
        scheduler.enqueue(new RefreshTarget(SvnPath.fromFile(root), true), Priority.LOW);
    }

    @Override
    @NotNull
    public String dump() {
        return "Status cache: " + FileMonitor.getEventCount() + " file events, " + FileMonitor.getProcessedCount() + " applied; "
                + cache.getJournal() + "; roots " + preferences.getRootPaths();
    }

    @Override
    @NotNull
    public ShellContext.StateTracker getStateTracker() {
        return this;
    }

    /** The shell started to stream file states; they are read anew. */
    @Override
    public void begin() {
        // begin, refresh and beginExecution all drop every held state, so the next requests read
        // states anew.
        states.invalidateAll();
    }

    @Override
    public void refresh() {
        states.invalidateAll();
    }

    @Override
    public void beginExecution() {
        states.invalidateAll();
    }

    @Override
    public void run() {
        // close ends this loop: accept then throws, and the warning is skipped because the socket
        // is closed.
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                // Each connection gets its own daemon thread, so a slow client does not hold up
                // accept and open connections do not block exit.
                Thread connection = new Thread(() -> serve(socket), "Status Cache Connection");
                connection.setDaemon(true);
                connection.start();
            }
            catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    LOG.warn("Status cache server: " + e.getMessage());
                }
            }
        }
    }

    /** Stops the server, removes the port file and writes what the cache holds. */
    public void close() {
        // The port file goes first, so clients stop finding the server before it stops answering.
        // flush(true) writes all states, not only those due.
        portFile.delete();
        watcher.close();
        try {
            serverSocket.close();
            database.flush(true);
        }
        catch (IOException e) {
            LOG.debug(e.getMessage());
        }
    }

    /** Serves the requests of one connection, as StatusCacheChannel sends them, until it closes. */
    private void serve(@NotNull Socket socket) {
        // Protocol: a command line, then parameter lines (each unescaped) ended by an empty line
        // or end of stream. The reply is "ok" or "error <message>", the escaped result lines, then
        // an empty line. An empty parameter cannot be sent, because it ends the list.
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
             Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String command = in.readLine(); command != null; command = in.readLine()) {
                List params = new ArrayList();
                for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
                    params.add(LineUnescaper.unescape(line));
                }
                List result;
                try {
                    result = answer(command, params);
                    out.write("ok\n");
                }
                catch (RuntimeException e) {
                    LOG.warn("Status cache request '" + command + "' failed: " + e.getMessage());
                    result = Collections.emptyList();
                    out.write("error " + e.getMessage() + "\n");
                }
                for (Iterator it = result.iterator(); it.hasNext(); ) {
                    out.write(LineUnescaper.convert((String) it.next(), true));
                    out.write('\n');
                }
                out.write('\n');
                out.flush();
            }
        }
        catch (IOException e) {
            LOG.debug("Status cache connection: " + e.getMessage());
        }
    }

    /**
     * "get-roots" lists the roots; "set-roots" (clear flag, then the roots) stores them, with the
     * flag first dropping what the cache holds below them, and indexes them; "refresh-file" (path,
     * total refresh, recursive, by command) refreshes the path's directory, below it when asked.
     */
    @NotNull
    private List answer(@NotNull String command, @NotNull List params) {
        if ("get-roots".equals(command)) {
            List roots = new ArrayList(preferences.getRootPaths());
            Collections.sort(roots);
            return roots;
        }
        if ("set-roots".equals(command)) {
            // params holds the clear flag, then the roots. Duplicate roots collapse. With no
            // params at all, subList throws and the client gets an error reply.
            Set roots = new HashSet(params.subList(1, params.size()));
            // The roots are saved before any purge, so they persist even if a later step fails.
            preferences.setRootPaths(roots);
            preferences.save();
            PathCollection paths = new PathCollection();
            for (Iterator it = roots.iterator(); it.hasNext(); ) {
                paths.add(SvnPath.fromFile(new File((String) it.next())));
            }
            // Only "true", in any case, clears; any other text keeps what is held.
            if (Boolean.parseBoolean((String) params.get(0))) {
                cache.purge(paths, true);
            }
            states.invalidateAll();
            for (Iterator it = paths.iterator(); it.hasNext(); ) {
                scheduler.enqueue(new RefreshTarget((SvnPath) it.next(), true), Priority.LOW);
            }
            return Collections.singletonList("changed");
        }
        if ("refresh-file".equals(command)) {
            File file = new File((String) params.get(0));
            // Recursion applies only to a directory, when either the total-refresh or the
            // recursive flag is true. A file refreshes its parent directory without recursion.
            // Three parameters are required.
            boolean recursive = file.isDirectory() && (Boolean.parseBoolean((String) params.get(1)) || Boolean.parseBoolean((String) params.get(2)));
            scheduler.enqueue(new RefreshTarget(SvnPath.fromFile(file.isDirectory() ? file : file.getParentFile()), recursive), Priority.LOW);
            states.invalidateAll();
            return Collections.emptyList();
        }
        // Reaches the client as "error unknown request".
        throw new IllegalArgumentException("unknown request");
    }
}
