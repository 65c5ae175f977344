package talvatra;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.LogMessageCallback;
import org.apache.subversion.javahl.types.ChangePath;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The log cache: as loaded from logcache.xml it names the cache directory and opens the caches in it; each cache in that directory keeps the log of a repository location on disk, so log queries are answered locally and only newer revisions are fetched. A cache without directory keeps nothing and passes every query to the repository. */
public class LogCache implements RepositoryCache, HistoryCache, RevisionCatalog, CacheService, CacheStore, RevisionStore {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.logcache");
    private static final String DIRECTORY_KEY = "directory";
    /**
     * Numbered uncached.0, uncached.1 and so on; load stops at the first missing number.
     */
    private static final String UNCACHED_KEY = "uncached.";
    private static final String CONTROL_FILE = "cache.properties";
    private static final String ENTRIES_FILE = "entries.ser";
    /**
     * Numbered like UNCACHED_KEY, from url.0 onward, and read until the first gap.
     */
    private static final String URL_KEY = "url.";
    private static final String ROOT_KEY = "repositoryRoot";
    private static final String URLLESS_KEY = "urllessMergeInfo";

    /**
     * Set only by load; only then does save write, and only then does open record uncached URLs.
     */
    @Nullable
    private final File settingsFile;
    /**
     * The directory holding all caches, as opposed to directory, which is one cache's own
     * directory.
     */
    @Nullable
    private File cacheDirectory;
    @Nullable
    private LogCacheManager manager;
    /** URLs whose logs were read straight from the repository, for lack of a cache. */
    private final List uncachedUrls = new ArrayList();

    @Nullable
    private final File directory;
    private final List urls = new ArrayList();
    @Nullable
    private SvnUrl repositoryRoot;
    private boolean urllessMergeInfo;
    /** Revision to {changed paths, revision properties, has children}, top-level revisions only. */
    private final TreeMap entries = new TreeMap();
    /**
     * -1 while no revision is cached; update fetches from the next revision on, so an empty cache
     * starts at 0.
     */
    private long latestCached = -1L;
    /** The location the cache was last opened for (open's repository URL). */
    @Nullable
    private SvnUrl openedFor;

    /** A cache over the directory, or with null one that keeps nothing and asks the repository. */
    public LogCache(@Nullable File directory) {
        // Without a settings file, save does nothing for this instance.
        this(null, directory);
    }

    private LogCache(@Nullable File settingsFile, @Nullable File directory) {
        this.settingsFile = settingsFile;
        this.directory = directory;
    }

    /** Reads the cache directory from the settings file (by default "logcache" beside it) and opens its caches. */
    public static LogCache load(@NotNull File file, @NotNull Set options) {
        LogCache cache = new LogCache(file, null);
        // The default is kept when the file is absent or unreadable, or names no directory or an
        // empty one.
        File dir = new File(file.getParentFile(), "logcache");
        if (file.isFile()) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                properties.loadFromXML(in);
                String stored = properties.getProperty(DIRECTORY_KEY);
                if (stored != null && !stored.isEmpty())
                    dir = new File(stored);
                for (int i = 0; properties.getProperty(UNCACHED_KEY + i) != null; i++)
                    cache.uncachedUrls.add(SvnUrl.parse(properties.getProperty(UNCACHED_KEY + i)));
            } catch (IOException | RuntimeException e) {
                // What was read before the failure stays in effect.
                SvnErrorReporter.reportFileError(e, file, LOG, options);
            }
        }
        // Set before the manager is made, so save still records the directory if opening fails.
        cache.cacheDirectory = dir;
        try {
            cache.manager = new LogCacheManager(dir);
        } catch (RuntimeException e) {
            // Without a manager every query goes to the repository.
            LOG.error("failed to open the log caches in " + dir, e);
        }
        return cache;
    }

    public void save() throws IOException {
        if (settingsFile == null || cacheDirectory == null)
            return;
        Properties properties = new Properties();
        properties.setProperty(DIRECTORY_KEY, cacheDirectory.getAbsolutePath());
        // open adds to this list under the same lock.
        synchronized (uncachedUrls) {
            // Renumbered from 0, so URLs removed since leave no gap that would end the loop in
            // load.
            for (int i = 0; i < uncachedUrls.size(); i++)
                properties.setProperty(UNCACHED_KEY + i, uncachedUrls.get(i).toString());
        }
        try (OutputStream out = new FileOutputStream(settingsFile)) {
            properties.storeToXML(out, "log cache");
        }
    }

    /** Starts an empty cache of the URL in the directory; the repository root is asked from the source. */
    public static LogCache create(@NotNull File dir, @NotNull SvnUrl url, @NotNull RevisionSource source, boolean useUrllessMergeInfo, @NotNull LogCacheManager manager) {
        LogCache cache = new LogCache(dir);
        cache.urls.add(url);
        cache.repositoryRoot = source.handle(url).getRootUrl();
        cache.urllessMergeInfo = useUrllessMergeInfo;
        // Writing at once leaves a control file, so open(dir) finds the new cache later.
        cache.write();
        return cache;
    }

    /** The cache kept in the directory, or null when the directory holds none. */
    @Nullable
    public static LogCache open(@NotNull File dir, @NotNull LogCacheManager manager) {
        File control = new File(dir, CONTROL_FILE);
        // A directory without a control file holds no cache.
        if (!control.isFile())
            return null;
        LogCache cache = new LogCache(dir);
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(control)) {
            properties.load(in);
            for (int i = 0; properties.getProperty(URL_KEY + i) != null; i++)
                cache.urls.add(SvnUrl.parse(properties.getProperty(URL_KEY + i)));
            String root = properties.getProperty(ROOT_KEY);
            // Without a root, holds is always false and every query goes to the repository.
            cache.repositoryRoot = root != null ? SvnUrl.parse(root) : null;
            // A missing key reads as false.
            cache.urllessMergeInfo = Boolean.parseBoolean(properties.getProperty(URLLESS_KEY));
            // Inside the try, so a corrupt entries file also skips the whole cache.
            cache.readEntries();
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            LOG.error("skipping unreadable log cache " + dir, e);
            return null;
        }
        // A control file that names no URL yields no cache.
        return cache.urls.isEmpty() ? null : cache;
    }

    /** The URLs whose logs were read without a cache. */
    public List getUncachedUrls() {
        synchronized (uncachedUrls) {
            // A copy, so callers can iterate while open keeps adding.
            return new ArrayList(uncachedUrls);
        }
    }

    public void removeUrl(@NotNull SvnUrl url) {
        synchronized (uncachedUrls) {
            uncachedUrls.remove(url);
        }
    }

    /** Closes one of the caches and deletes it from disk. */
    public void removeCache(@NotNull LogCache cache, @Nullable ProgressListener progressListener) {
        // Closing writes the cache, so it must come before deleting its files, or they would be
        // written back.
        if (manager != null)
            manager.closeCache(cache, progressListener);
        if (cache.directory != null) {
            // Only files directly inside are deleted; the directory itself goes only if nothing
            // else is left in it.
            File[] files = cache.directory.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++)
                    files[i].delete();
            }
            cache.directory.delete();
        }
    }

    /** The URLs this cache indexes. */
    @Override
    public List getUrls() {
        // A read-only view, not a copy: it shows later changes to urls.
        return Collections.unmodifiableList(urls);
    }

    /** Writes the cache out and lets it go; the listener hears that the whole cache is written. */
    public synchronized void close(@Nullable ProgressListener progressListener) {
        // Written before clearing, or the entries would be lost.
        write();
        if (progressListener != null)
            progressListener.progress(latestCached, 1.0, null);
        entries.clear();
    }

    /** Lets the cache go without writing it. */
    public synchronized void dispose() throws SubversionException {
        // Nothing is written, so the disk keeps the state of the last write.
        entries.clear();
        latestCached = -1L;
    }

    public boolean isCached(@NotNull SvnUrl url) {
        return manager != null && manager.findCache(url) != null;
    }

    /** The caches in the cache directory. */
    public List getCaches() throws SubversionException {
        return manager != null ? new ArrayList(manager.getCaches()) : new ArrayList();
    }

    /**
     * The cache of the URL. Without one and unless only existing caches may be used, one is
     * created for the repository location (after asking when confirm is set); failing that a cache
     * that asks the repository is returned when fallBack is set, else the call fails.
     */
    @Override
    public LogCache open(@NotNull SvnUrl url, @NotNull SvnUrl repositoryUrl, @Nullable RevisionSource source, @Nullable DialogDisplayer displayer, boolean existingOnly, boolean fallBack, boolean confirm) {
        // Without a manager no cache is found or created.
        LogCache cache = manager != null ? manager.findCache(url) : null;
        if (cache == null && manager != null && !existingOnly && source != null) {
            // The wider of the two is cached: the URL when the repository URL lies within it, else
            // the repository URL.
            SvnUrl location = repositoryUrl.getPathRelativeTo(url) != null ? url : repositoryUrl;
            // Without confirm the cache is created without asking.
            boolean create = !confirm || MessageDialogs.confirm("Log Cache", "Do you want to create a log cache for " + location.toDecodedString() + "?",
                    "The cache keeps the log on disk, so later log queries are fast and work off-line.", "Create", false, displayer);
            if (create)
                cache = manager.createCache(location, source, false);
        }
        if (fallBack && cache == null) {
            synchronized (uncachedUrls) {
                // Recorded only for the settings-backed instance and only once, so save lists each
                // URL once.
                if (settingsFile != null && !uncachedUrls.contains(repositoryUrl))
                    uncachedUrls.add(repositoryUrl);
            }
            cache = new LogCache(null);
        }
        if (cache != null) {
            // Also set on the fallback cache; load reads it when no path is given.
            cache.openedFor = repositoryUrl;
            return cache;
        }
        // Reached only when fallBack is false and no cache was found or created.
        throw new ConflictException("There is no log cache for '" + url + "'.", "Create one in Project|Manage Log Caches.");
    }

    public LogCache openReader(@NotNull SvnUrl url, @NotNull SvnUrl repositoryUrl, @Nullable RevisionSource source, @Nullable DialogDisplayer displayer, boolean existingOnly, boolean fallBack, boolean confirm) {
        return open(url, repositoryUrl, source, displayer, existingOnly, fallBack, confirm);
    }

    /** Where the URL's log is rooted: the cached URL that holds it, or without cache the repository root. */
    public SvnUrl findEntry(@NotNull SvnUrl url, @NotNull RevisionSource source) {
        for (Iterator it = urls.iterator(); it.hasNext();) {
            SvnUrl cached = (SvnUrl) it.next();
            // The first cached URL containing the URL wins, in the order urls holds them.
            if (url.getPathRelativeTo(cached) != null)
                return cached;
        }
        // Only here is the repository asked.
        return source.handle(url).getRootUrl();
    }

    public SvnUrl resolvePath(@NotNull SvnUrl url, @NotNull RevisionSource source) {
        return findEntry(url, source);
    }

    public SvnUrl resolveUrl(@NotNull SvnUrl url, @NotNull RevisionSource source) {
        return findEntry(url, source);
    }

    /** Info about what the cache indexes, or null for a cache without directory. */
    @Nullable
    public Info getInfo() {
        if (directory == null || repositoryRoot == null || urls.isEmpty())
            return null;
        // Only the first URL counts; the key is empty when that URL is the root or not below it.
        RepoPath relative = ((SvnUrl) urls.get(0)).getPathRelativeTo(repositoryRoot);
        return new Info(relative == null || relative.isRoot() ? "" : relative.toPathString());
    }

    /** The newest revision the cache knows for the URL; without cache the repository's head. */
    public synchronized long latestRevision(@NotNull SvnUrl url, @NotNull RevisionSource source) {
        // Answers from the cache only when it holds the URL and has cached at least revision 0;
        // otherwise the repository is asked.
        if (holds(url) && latestCached >= 0L)
            return latestCached;
        return source.handle(url).getLatestRevision();
    }

    public long resolveRevision(@NotNull SvnUrl url, @NotNull RevisionSource source) {
        return latestRevision(url, source);
    }

    public long getHeadRevision(@NotNull SvnUrl url, @NotNull RevisionSource source) {
        return latestRevision(url, source);
    }

    /** The last revision committed at or before the date. */
    public synchronized long revisionAt(@NotNull SvnUrl url, @NotNull Date date, @NotNull RevisionSource source) {
        if (!holds(url) || entries.isEmpty())
            return source.handle(url).getRevisionAtDate(date);
        // A date before every cached revision yields 0.
        long found = 0L;
        for (Iterator it = entries.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            // The entry is built only to read svn:date from the stored properties.
            Date entryDate = new LogEntry(null, (Long) entry.getKey(), (Map) ((Object[]) entry.getValue())[1], false).getDate();
            // Stops at the first later date, so dates are taken to rise with revisions. Entries
            // without a date are passed over and still count.
            if (entryDate != null && entryDate.after(date))
                break;
            found = (Long) entry.getKey();
        }
        return found;
    }

    /** Fetches the revisions the repository has beyond the cached ones and writes them to disk. */
    public synchronized void update(@NotNull SvnUrl url, @NotNull RevisionSource source, @Nullable ProgressScope progressScope, @Nullable AuthCredentials2 credentials) {
        if (directory == null || urls.isEmpty())
            return;
        // The log is always read for the first URL.
        SvnUrl root = (SvnUrl) urls.get(0);
        LogFetcher fetcher = source.handle(root, credentials);
        long head = fetcher.getLatestRevision();
        // Nothing new, and this also holds when the repository reports a lower head than the
        // cache.
        if (head <= latestCached)
            return;
        // From the revision after the newest cached one; with an empty cache, from 0.
        readRange(source, fetcher, latestCached + 1L, head, progressScope, credentials);
        // Raised only after the range is read; a failure leaves it as it was, so the next update
        // asks for the same range.
        latestCached = head;
        write();
    }

    /** Whether a rebuild can start at a chosen revision: the cache keeps revisions on disk and holds some. */
    public boolean supportsStartRevision() throws SubversionException {
        // Greater than 0, so a cache holding only revision 0 does not count.
        return directory != null && latestCached > 0L;
    }

    /** The newest revision the cache holds; -1 while it holds none. */
    public synchronized long getLatestRevision() throws SubversionException {
        return latestCached;
    }

    /**
     * Reads the revisions anew from the repository up to its latest one and writes them to disk:
     * from start when startingWith is set, else all of them.
     */
    public synchronized void rebuild(@NotNull RevisionSource source, @Nullable ProgressScope progressScope, @Nullable AuthCredentials2 credentials, long start, boolean startingWith) {
        if (directory == null || urls.isEmpty())
            return;
        // A negative start is taken as 0.
        final long first = startingWith ? Math.max(start, 0L) : 0L;
        // Revisions below first are kept; all revisions from first on are read anew.
        entries.tailMap(first).clear();
        // E.g. start 100 with latestCached 250 gives 99; a lower latestCached stays as it is.
        latestCached = Math.min(latestCached, first - 1L);
        LogFetcher fetcher = source.handle((SvnUrl) urls.get(0), credentials);
        long last = fetcher.getLatestRevision();
        // When the head of the repository is below first nothing is read, but the truncated cache
        // is still written.
        if (last >= first) {
            readRange(source, fetcher, first, last, progressScope, credentials);
            latestCached = last;
        }
        write();
    }

    /** Reads the revisions first to last with their changed paths and properties into the cache: the writer spools them as they come, then stores them in order. */
    private void readRange(@NotNull RevisionSource source, @NotNull LogFetcher fetcher, long first, long last, @Nullable ProgressScope progressScope, @Nullable AuthCredentials2 credentials) {
        Spool spool = new Spool();
        // LoggerFactory hands out its loggers statically.
        MergeInfoRevisionQueue queue = new MergeInfoRevisionQueue(source, (SvnUrl) urls.get(0), spool, null, urllessMergeInfo);
        LogCacheWriter writer = new LogCacheWriter(spool, progressScope != null ? new LogCacheProgressListener(progressScope, credentials, null) : null, first, last, queue, this, new CacheControlFile(directory), null);
        // Started before the fetch; the finally below ends the workers even if the fetch fails.
        queue.startWorkers();
        try {
            try {
                // Changed paths are always requested, since the cache needs them; copies are
                // crossed and merged revisions are left out.
                fetcher.logPaths(null, first, last, null, true, false, false, null, new LogMessageCallback() {
                    @Override
                    public void singleMessage(Set changedPaths, long revision, Map revisionProperties, boolean hasChildren) {
                        // Negative revisions carry no entry and are skipped.
                        if (revision < 0L)
                            return;
                        // Throws out of the callback to cancel the fetch.
                        if (credentials != null)
                            CancelException.check(credentials);
                        writer.handle(new EntryEvent(new LogEntry(changedPaths, revision, revisionProperties, hasChildren)));
                    }
                });
            } finally {
                // Ends the queue even when the fetch fails or is cancelled.
                queue.finish();
            }
            writer.run();
        } catch (IOException | SubversionException e) {
            // Checked failures leave as unchecked ones.
            throw ExceptionFactory.wrap(e);
        }
    }

    @Override
    public synchronized long getLastRevision() {
        return latestCached;
    }

    @Override
    public synchronized long getRevisionTime(long revision) {
        // -1 for a revision that is not cached or has no date.
        Object[] data = (Object[]) entries.get(revision);
        Date date = data != null ? new LogEntry(null, revision, (Map) data[1], false).getDate() : null;
        return date != null ? date.getTime() : -1L;
    }

    /** A writer that puts the entries into the cache; they reach the disk with its next write. */
    @NotNull
    @Override
    public CacheWriter createWriter() {
        return pendingEntries -> {
            for (Iterator it = pendingEntries.iterator(); it.hasNext();) {
                LogEntry entry = ((PendingEntry) it.next()).getEntry().getLogEntry();
                // Copies, so later changes to the LogEntry do not reach the cache. The order
                // paths, properties, children must match every data[i] read.
                entries.put(entry.getRevision(), new Object[] {new HashSet(entry.getChangedPaths()), new HashMap(entry.getRevisionProperties()), entry.isChildrenChanged()});
            }
        };
    }

    /** Like fetchLog, with the peg, start and end given as revision numbers. */
    public void fetch(@NotNull SvnUrl url, @Nullable RepoPath path, @NotNull RevisionNumber peg, @NotNull RevisionNumber start, @NotNull RevisionNumber end, boolean stopOnCopy, boolean discoverPaths, boolean includeMerged, @NotNull EntryConsumer consumer, boolean cacheOnly, boolean refresh, @NotNull RevisionSource source, @Nullable ProgressScope progressScope, @Nullable String title, @Nullable AuthCredentials2 credentials) throws SubversionException {
        fetchLog(url, path, RevisionSpec.of(peg.getNumber()), RevisionSpec.of(start.getNumber()), RevisionSpec.of(end.getNumber()), stopOnCopy, discoverPaths, includeMerged, consumer, cacheOnly, refresh, source, progressScope, title, credentials);
    }

    /**
     * Hands the log of the URL (or of the path below it) from start to end to the consumer, from
     * the cache when it holds the URL, else from the repository. Merged revisions always come from
     * the repository. With refresh the cache is updated first; unless cacheOnly it is also updated
     * when the range reaches past it. The walk ends early when the consumer stops it.
     */
    public void fetchLog(@NotNull SvnUrl url, @Nullable RepoPath path, @Nullable RevisionSpec peg, @Nullable RevisionSpec start, @Nullable RevisionSpec end, boolean stopOnCopy, boolean discoverPaths, boolean includeMerged, @NotNull EntryConsumer consumer, boolean cacheOnly, boolean refresh, @NotNull RevisionSource source, @Nullable ProgressScope progressScope, @Nullable String title, @Nullable AuthCredentials2 credentials) {
        walk(url, path, peg, start, end, stopOnCopy, discoverPaths, includeMerged, consumer, cacheOnly, refresh, source, progressScope, title, credentials, credentials);
    }

    /**
     * Like fetchLog, with the peg, start and end given as revision ranges whose end revision counts
     * (HEAD where it is no number); without a path, the log is that of the location below the URL
     * the cache was last opened for.
     */
    public void load(@NotNull SvnUrl url, @Nullable RepoPath path, @NotNull RevisionRange peg, @NotNull RevisionRange start, @NotNull RevisionRange end, boolean stopOnCopy, boolean discoverPaths, boolean includeMerged, @NotNull EntryConsumer consumer, boolean cacheOnly, boolean refresh, @NotNull RevisionSource source, @Nullable ProgressScope progressScope, @Nullable String title, @Nullable CancelToken cancel) {
        SvnUrl item = openedFor;
        // Only without a path, and only when the opened location lies within the URL.
        if (path == null && item != null && item.getPathRelativeTo(url) != null)
            url = item;
        walk(url, path, toSpec(url, peg), toSpec(url, start), toSpec(url, end), stopOnCopy, discoverPaths, includeMerged, consumer, cacheOnly, refresh, source, progressScope, title,
                cancel instanceof AuthCredentials2 ? (AuthCredentials2) cancel : null, cancel);
    }

    private void walk(SvnUrl url, RepoPath path, RevisionSpec peg, RevisionSpec start, RevisionSpec end, boolean stopOnCopy, boolean discoverPaths, boolean includeMerged, EntryConsumer consumer, boolean cacheOnly, boolean refresh, RevisionSource source, ProgressScope progressScope, String title, AuthCredentials2 credentials, CancelToken cancel) {
        SvnUrl target = path != null ? url.appendPath(path) : url;
        try {
            // Merged revisions are never cached, so they always come from the repository.
            if (!holds(target) || includeMerged) {
                fetchFromRepository(target, start, end, stopOnCopy, discoverPaths, includeMerged, consumer, source, progressScope, title, credentials, cancel);
                return;
            }
            // Read as refresh || (!cacheOnly && ...); a bound with no revision counts as beyond
            // the cache.
            if (refresh || !cacheOnly && (beyondCache(start) || beyondCache(end) || beyondCache(peg)))
                update(target, source, progressScope, credentials);
            walkCache(target, start, end, stopOnCopy, discoverPaths, consumer, progressScope, title, cancel);
        } catch (Exception e) {
            // the consumer has all it wants; a stop from within a JavaHL callback comes back wrapped
            if (!(e instanceof CollectionStopped) && !(e.getCause() instanceof CollectionStopped))
                throw e;
        }
    }

    private static RevisionSpec toSpec(SvnUrl url, RevisionRange range) {
        long revision = range.getEnd();
        return revision >= 0L ? RevisionSpec.of(revision) : RevisionSpec.of(url, (Long) null);
    }

    private void fetchFromRepository(SvnUrl target, RevisionSpec start, RevisionSpec end, boolean stopOnCopy, boolean discoverPaths, boolean includeMerged, EntryConsumer consumer, RevisionSource source, ProgressScope progressScope, String title, AuthCredentials2 credentials, CancelToken cancel) {
        LogFetcher fetcher = source.handle(target, credentials);
        final SvnUrl root = fetcher.getRootUrl();
        fetcher.logPaths(null, revisionOf(start), revisionOf(end), null, discoverPaths, stopOnCopy, includeMerged, null, new LogMessageCallback() {
            @Override
            public void singleMessage(Set changedPaths, long revision, Map revisionProperties, boolean hasChildren) {
                if (cancel != null)
                    CancelException.check(cancel);
                // Entries with negative revisions still reach the consumer; only the progress text
                // skips them.
                if (progressScope != null && title != null && revision >= 0L)
                    progressScope.setText(title + " " + revision);
                consumer.accept(new EntryEvent(new LogEntry(toChangedPaths(changedPaths, root), revision, revisionProperties, hasChildren)));
            }
        });
    }

    private synchronized void walkCache(SvnUrl target, RevisionSpec start, RevisionSpec end, boolean stopOnCopy, boolean discoverPaths, EntryConsumer consumer, ProgressScope progressScope, String title, CancelToken cancel) {
        // A missing bound means the newest cached revision.
        long from = start != null && start.getTimestamp() != null ? start.getTimestamp() : latestCached;
        long to = end != null && end.getTimestamp() != null ? end.getTimestamp() : latestCached;
        // Equal bounds count as descending; the single revision comes out either way.
        boolean descending = from >= to;
        // Both ends are inclusive; e.g. start 120 and end 100 walks 120, 119, down to 100.
        NavigableMap range = descending ? entries.subMap(to, true, from, true).descendingMap() : entries.subMap(from, true, to, true);
        // Null when the target is not below the root, and then nothing is reported.
        RepoPath current = target.getPathRelativeTo(repositoryRoot);
        for (Iterator it = range.entrySet().iterator(); it.hasNext() && current != null;) {
            Map.Entry entry = (Map.Entry) it.next();
            long revision = (Long) entry.getKey();
            Object[] data = (Object[]) entry.getValue();
            Set changes = (Set) data[0];
            if (cancel != null)
                CancelException.check(cancel);
            if (progressScope != null && title != null)
                progressScope.setText(title + " " + revision);
            RepoPath next = current;
            boolean touched = false;
            boolean created = false;
            for (Iterator ci = changes.iterator(); ci.hasNext();) {
                ChangePath change = (ChangePath) ci.next();
                RepoPath changed = RepoPath.parse(change.getPath());
                // A change at, above or below the followed path marks the revision as touching it.
                if (current.isAncestorOf(changed) || changed.isAncestorOf(current))
                    touched = true;
                // Walking back, an add or replace of the path or of an ancestor means the path
                // came from its copy source, or began here.
                if (descending && changed.isAncestorOf(current) && change.getAction() != ChangePath.Action.modify && change.getAction() != ChangePath.Action.delete) {
                    if (change.getCopySrcPath() != null)
                        next = RepoPath.join(RepoPath.parse(change.getCopySrcPath()), current.relativeTo(changed));
                    else
                        created = true;
                }
            }
            // Only revisions touching the followed path reach the consumer; changed paths are
            // included only with discoverPaths.
            if (touched)
                consumer.accept(new EntryEvent(new LogEntry(discoverPaths ? toChangedPaths(changes, repositoryRoot) : null, revision, (Map) data[1], (Boolean) data[2])));
            // Checked after reporting, so the creating or copying revision is still handed on;
            // next differs from current only after a copy.
            if (created || stopOnCopy && next != current)
                return;
            current = next;
        }
    }

    /** Whether the URL lies in what this cache indexes. */
    private boolean holds(SvnUrl url) {
        // Without a root the cache never holds a URL, even with URLs listed.
        if (directory == null || repositoryRoot == null)
            return false;
        for (Iterator it = urls.iterator(); it.hasNext();) {
            if (url.getPathRelativeTo((SvnUrl) it.next()) != null)
                return true;
        }
        return false;
    }

    private boolean beyondCache(@Nullable RevisionSpec spec) {
        Long revision = revisionOf(spec);
        // A missing revision counts as beyond, so open-ended ranges trigger an update.
        return revision == null || revision > latestCached;
    }

    @Nullable
    private static Long revisionOf(@Nullable RevisionSpec spec) {
        return spec != null ? spec.getTimestamp() : null;
    }

    private static Set toChangedPaths(@Nullable Set changes, SvnUrl root) {
        Set result = new HashSet();
        // Null changes give an empty set.
        if (changes != null) {
            for (Iterator it = changes.iterator(); it.hasNext();)
                result.add(new ChangedPath((ChangePath) it.next(), root));
        }
        return result;
    }

    /**
     * Writes a copy of the cache to the directory with every path segment, author and log message
     * replaced by a made-up name, so the cache can be handed on without its content; the mapping
     * from the made-up names back to the real ones goes to the mapping file.
     */
    public synchronized void obfuscateTo(@NotNull File targetDirectory, @NotNull File mappingFile, @NotNull ProgressListener listener) throws IOException {
        if (!targetDirectory.isDirectory() && !targetDirectory.mkdirs())
            throw new IOException("Cannot create " + targetDirectory);
        // Insertion order keeps the mapping file in first-seen order.
        Map names = new LinkedHashMap();
        TreeMap obfuscated = new TreeMap();
        long done = 0L;
        for (Iterator it = entries.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            listener.checkCancelled();
            Object[] value = (Object[]) entry.getValue();
            Set paths = new HashSet();
            for (Iterator p = ((Set) value[0]).iterator(); p.hasNext();) {
                ChangePath change = (ChangePath) p.next();
                paths.add(new ChangePath(obfuscatePath(change.getPath(), names), change.getCopySrcRevision(),
                        change.getCopySrcPath() != null ? obfuscatePath(change.getCopySrcPath(), names) : null,
                        change.getAction(), change.getNodeKind(), change.getTextMods(), change.getPropMods()));
            }
            Map original = (Map) value[1];
            Map properties = new HashMap();
            // Only date, author and message are kept; the date stays real, so revisionAt still
            // works on the copy.
            if (original.containsKey("svn:date"))
                properties.put("svn:date", original.get("svn:date"));
            if (original.containsKey("svn:author"))
                properties.put("svn:author", obfuscateValue("a", original.get("svn:author"), names));
            if (original.containsKey("svn:log"))
                properties.put("svn:log", obfuscateValue("m", original.get("svn:log"), names));
            obfuscated.put(entry.getKey(), new Object[] {paths, properties, value[2]});
            done++;
            // E.g. the 3rd of 4 entries reports 0.75; an empty cache reports nothing.
            listener.progress(((Long) entry.getKey()).longValue(), done / (double) entries.size(), ProgressKind.DEFAULT);
        }

        Properties control = new Properties();
        for (int i = 0; i < urls.size(); i++)
            control.setProperty(URL_KEY + i, obfuscateUrl(urls.get(i).toString(), names));
        if (repositoryRoot != null)
            control.setProperty(ROOT_KEY, obfuscateUrl(repositoryRoot.toString(), names));
        control.setProperty(URLLESS_KEY, String.valueOf(urllessMergeInfo));
        try (OutputStream out = new FileOutputStream(new File(targetDirectory, CONTROL_FILE))) {
            control.store(out, "log cache");
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(new File(targetDirectory, ENTRIES_FILE))))) {
            // Same layout as write: the long, then the map.
            out.writeLong(latestCached);
            out.writeObject(obfuscated);
        }

        Properties mapping = new Properties();
        for (Iterator it = names.entrySet().iterator(); it.hasNext();) {
            Map.Entry name = (Map.Entry) it.next();
            String key = (String) name.getKey();
            // Maps made-up name to original with the kind prefix dropped: key p:trunk named p1
            // gives p1=trunk.
            mapping.setProperty((String) name.getValue(), key.substring(key.indexOf(':') + 1));
        }
        try (OutputStream out = new FileOutputStream(mappingFile)) {
            mapping.store(out, "log cache obfuscation mapping");
        }
    }

    /** The made-up name of the original text, the same one each time it recurs; names holds kind:original to made-up name. */
    private static String obfuscateName(String kind, String original, Map names) {
        String key = kind + ":" + original;
        String name = (String) names.get(key);
        if (name == null) {
            // Numbered by map size, so the numbers run across all kinds: p1, p2, then a3 for a
            // first author.
            name = kind + (names.size() + 1);
            names.put(key, name);
        }
        return name;
    }

    /** The path with each segment replaced by its made-up name; a leading slash is kept. */
    private static String obfuscatePath(String path, Map names) {
        StringBuilder builder = new StringBuilder();
        // split drops trailing empty strings, so "/trunk/src/" gives "/p1/p2" and loses the
        // trailing slash.
        String[] segments = path.split("/");
        for (int i = 0; i < segments.length; i++) {
            if (i > 0)
                builder.append('/');
            if (segments[i].length() > 0)
                builder.append(obfuscateName("p", segments[i], names));
        }
        return builder.toString();
    }

    /** The URL with its host and path made up; the scheme is kept. */
    private static String obfuscateUrl(String url, Map names) {
        int start = url.indexOf("://");
        return start < 0 ? obfuscatePath(url, names) : url.substring(0, start + 3) + obfuscatePath(url.substring(start + 3), names);
    }

    /** A revision property value replaced by its made-up name, of the same type (bytes or text). */
    private static Object obfuscateValue(String kind, Object value, Map names) {
        // Bytes are read and written back as UTF-8.
        String text = value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : String.valueOf(value);
        String name = obfuscateName(kind, text, names);
        return value instanceof byte[] ? name.getBytes(StandardCharsets.UTF_8) : name;
    }

    private void readEntries() throws IOException, ClassNotFoundException {
        File file = new File(directory, ENTRIES_FILE);
        // Without an entries file the cache is empty and latestCached stays -1.
        if (!file.isFile())
            return;
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            latestCached = in.readLong();
            entries.putAll((Map) in.readObject());
        }
    }

    /** Writes the control file and the entries; a failure is logged and the cache stays in memory. */
    private synchronized void write() {
        if (directory == null)
            return;
        Properties properties = new Properties();
        for (int i = 0; i < urls.size(); i++)
            properties.setProperty(URL_KEY + i, urls.get(i).toString());
        if (repositoryRoot != null)
            properties.setProperty(ROOT_KEY, repositoryRoot.toString());
        properties.setProperty(URLLESS_KEY, String.valueOf(urllessMergeInfo));
        // If the control file fails, the entries are not written either.
        try (OutputStream out = new FileOutputStream(new File(directory, CONTROL_FILE))) {
            properties.store(out, "log cache");
        } catch (IOException e) {
            LOG.error("failed to write " + directory, e);
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(new File(directory, ENTRIES_FILE))))) {
            out.writeLong(latestCached);
            out.writeObject(new TreeMap(entries));
        } catch (IOException e) {
            LOG.error("failed to write the entries of " + directory, e);
        }
    }

    /** The entries of one update and the merge info of their revisions, kept until the writer has stored them. */
    private static final class Spool implements LogStore {
        /**
         * Keyed by revision, so entries arriving out of order are read back in order.
         */
        private final TreeMap spooled = new TreeMap();
        private final TreeMap mergeInfo = new TreeMap();

        public synchronized void writeEntry(@NotNull EntryEvent entry) {
            spooled.put(entry.getRevision(), entry);
        }

        public synchronized void writeMergeInfo(long revision, @NotNull MergeInfoResult result) {
            mergeInfo.put(revision, result);
        }

        public synchronized boolean isEmpty() {
            return spooled.isEmpty();
        }

        public synchronized long getFirstRevision() {
            // -1 when empty.
            return spooled.isEmpty() ? -1L : (Long) spooled.firstKey();
        }

        public synchronized long getLastRevision() {
            return spooled.isEmpty() ? -1L : (Long) spooled.lastKey();
        }

        public synchronized EntryEvent readEntry(long revision) {
            return (EntryEvent) spooled.get(revision);
        }

        public synchronized MergeInfoResult readMergeInfo(long revision) {
            return (MergeInfoResult) mergeInfo.get(revision);
        }

        public synchronized void markWritten(long revision) {
            // Drops everything up to and including the revision, from both maps.
            spooled.headMap(revision, true).clear();
            mergeInfo.headMap(revision, true).clear();
        }
    }

    /** What a cache indexes: its key is its path below the repository root, empty for the whole repository. */
    public static final class Info {
        private final String key;

        Info(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
