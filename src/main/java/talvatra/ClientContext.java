package talvatra;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Access to the Subversion client and its settings for one piece of work: makes clients, opens pooled repository sessions, and closes them when disposed. */
public class ClientContext implements ClientFactory, RevisionSource, SvnContext {
    @NotNull
    private final ClientSettings settings;
    @NotNull
    private final ConfigProvider configProvider;
    @NotNull
    private final ClientStats stats;
    @NotNull
    private final CancelChecker cancelChecker;
    @Nullable
    private SessionPool sessionPool;
    /**
     * Volatile, so the cancel checker on client threads sees a dispose without taking the lock.
     */
    private volatile boolean disposed;

    public ClientContext(@NotNull ClientSettings settings, @NotNull ConfigProvider configProvider, @NotNull ClientStats stats) {
        this.settings = settings;
        this.configProvider = configProvider;
        this.stats = stats;
        // Clients of a disposed context stop at their next cancellation check.
        this.cancelChecker = new CancelChecker() {
            @Override
            public boolean isCancelled() {
                return ClientContext.this.disposed;
            }
        };
    }

    /**
     * A context with default client settings and the default Subversion configuration, for work
     * that belongs to no project.
     */
    @NotNull
    public static ClientContext create() {
        // Every call builds its own settings, configuration and stats; nothing is shared between
        // such contexts.
        return new ClientContext(new ClientSettings(), new ConfigProvider(SvnConfigOptions.create()), new ClientStats());
    }

    /** A context with the same settings that configures its clients with the given options. */
    @NotNull
    public ClientContext forConfig(@NotNull SvnConfigOptions options) {
        // Shares settings and stats with this context, but not its session pool or disposed flag.
        // Disposing one context leaves the other usable.
        return new ClientContext(this.settings, new ConfigProvider(options), this.stats);
    }

    /** A context with the same settings whose clients use the given options and ask the user through the given prompt. */
    @NotNull
    public ClientContext forConfig(@NotNull SvnConfigOptions options, @NotNull CredentialsPrompt prompt) {
        return new ClientContext(this.settings, new ConfigProvider(options, prompt), this.stats);
    }

    /** A client that reports no notifications. */
    @Override
    @NotNull
    public TalvaTraClient createClient() {
        return createClient(null);
    }

    /** A client that reports its notifications, progress and cancellation checks to the handler. */
    @NotNull
    public TalvaTraClient createClient(@Nullable NotificationHandler handler) {
        // No new clients after dispose. Clients made earlier stay usable but count as cancelled at
        // their next check.
        if (this.disposed) {
            throw new IllegalStateException("Client context already disposed");
        }
        return new TalvaTraClient(handler, this.settings, this.configProvider, this.stats, this.cancelChecker);
    }

    @NotNull
    public TalvaTraClient withProgress(@NotNull NotificationHandler progress) {
        return createClient(progress);
    }

    @NotNull
    public TalvaTraClient createDiffClient(@NotNull NotificationHandler notifier) {
        return createClient(notifier);
    }

    @NotNull
    public TalvaTraClient clientFor(@NotNull NotificationHandler operation) {
        return createClient(operation);
    }

    /** A client whose notifications go to the sink, through a SinkAdapter unless the sink handles them itself. */
    @NotNull
    public TalvaTraClient forSink(@NotNull ProgressSink sink) {
        // A sink that handles notifications itself is used directly; any other sink is wrapped.
        return createClient(sink instanceof NotificationHandler ? (NotificationHandler) sink : new SinkAdapter(sink));
    }

    /**
     * Like the other accessors here, this makes a new client on each call; no client is cached.
     */
    @NotNull
    public TalvaTraClient getClient() {
        return createClient();
    }

    @NotNull
    public TalvaTraClient getSvnClient() {
        return createClient();
    }

    @NotNull
    public TalvaTraClient getContext() {
        return createClient();
    }

    @NotNull
    public TalvaTraClient getService() {
        return createClient();
    }

    @NotNull
    public TalvaTraClient getSession() {
        return createClient();
    }

    /** The line ending the client settings ask for. */
    @NotNull
    public EolStyle getConfig() {
        return this.settings.getEolStyle();
    }

    /** The working-copy properties of the file as texts, keyed by property name. */
    @NotNull
    public Map getProperties(@NotNull File file) throws SubversionException {
        Map properties = new LinkedHashMap();
        Map values = createClient().getFileProperties(file);
        for (Iterator it = values.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            Object value = entry.getValue();
            // byte[] values are decoded as UTF-8; others are kept as they are. LinkedHashMap keeps
            // the client's order.
            properties.put(entry.getKey(), value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : value);
        }
        return properties;
    }

    /** Repository access for the URL through a pooled session, stopped by the credentials' token. */
    @NotNull
    public LogFetcher openLog(@NotNull SvnUrl url, @Nullable AuthCredentials2 credentials) {
        // The pool is made on first use and throws once the context is disposed.
        return new JavahlRepository(getSessionPool(), url, credentials);
    }

    @Override
    @NotNull
    public LogFetcher handle(@NotNull SvnUrl url) {
        return openLog(url, null);
    }

    @Override
    @NotNull
    public LogFetcher handle(@NotNull SvnUrl url, @Nullable AuthCredentials2 credentials) {
        return openLog(url, credentials);
    }

    @NotNull
    public LogFetcher openFetcher(@NotNull SvnUrl url, @Nullable AuthCredentials2 credentials) {
        return openLog(url, credentials);
    }

    @NotNull
    public LogFetcher createLogFetcher(@NotNull SvnUrl url, @Nullable AuthCredentials2 credentials) {
        return openLog(url, credentials);
    }

    @NotNull
    public LogFetcher getLogFetcher(@NotNull SvnUrl url, @Nullable AuthCredentials2 credentials) {
        return openLog(url, credentials);
    }

    @NotNull
    public LogFetcher getRepository(@NotNull SvnUrl url) {
        return openLog(url, null);
    }

    @NotNull
    public LogFetcher fetcherFor(@NotNull SvnUrl url, @NotNull CancelToken cancel) {
        // The cancel token travels as credentials, so the pooled session stops when it is
        // cancelled.
        return openLog(url, toCredentials(cancel));
    }

    @NotNull
    public LogFetcher getInfo(@NotNull SvnUrl url, @NotNull CancelToken cancel) {
        return fetcherFor(url, cancel);
    }

    /** The URL with the repository's latest revision. */
    @NotNull
    public LockInfo getHeadInfo(@NotNull SvnUrl url) {
        // Asks the repository on every call; the latest revision is not cached.
        return new LockInfo(url, getRepository(url).getLatestRevision());
    }

    @NotNull
    public LockInfo findLatestEntry(@NotNull SvnUrl url) {
        return getHeadInfo(url);
    }

    /** Closes every pooled repository session; clients made by this context count as cancelled. */
    public void dispose() {
        SessionPool pool;
        // The flag is set and the pool taken under the lock, so getSessionPool cannot create a new
        // pool after dispose. A second dispose finds no pool.
        synchronized (this) {
            this.disposed = true;
            pool = this.sessionPool;
            this.sessionPool = null;
        }
        if (pool != null) {
            // Sessions are closed outside the lock, so a slow close does not block threads waiting
            // on this context.
            pool.dispose2();
        }
    }

    public void release() {
        dispose();
    }

    public void close() {
        dispose();
    }

    public void cleanup() {
        dispose();
    }

    /**
     * Synchronized with dispose, so the pool is made at most once and never after dispose.
     */
    @NotNull
    private synchronized SessionPool getSessionPool() {
        if (this.disposed) {
            throw new IllegalStateException("Client context already disposed");
        }
        if (this.sessionPool == null) {
            // The pool's client comes from this context, so it too counts as cancelled after
            // dispose.
            this.sessionPool = new SessionPool(createClient());
        }
        return this.sessionPool;
    }

    @NotNull
    private static AuthCredentials2 toCredentials(@NotNull final CancelToken cancel) {
        return AuthCredentials2.of(cancel);
    }
}
