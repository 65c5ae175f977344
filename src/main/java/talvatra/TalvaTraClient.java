/*
 * Wraps the Subversion JavaHL client behind one facade. Each public operation turns its targets
 * (working-copy files, repository targets, revision numbers, recursion modes) into the strings and
 * JavaHL types the native client takes, then hands a ClientAction to executeWith. executeWith
 * opens a configuration session and builds a fresh native client with prompts, tunnel agent,
 * notification and progress bridges. It runs the action, then disposes the client and closes the
 * session in a finally block, recording timings on the shared ClientStats. Static state
 * (configuration directory, tunnel agent, conflict-choice table, library versions) is shared by
 * all instances. Several operations send a summary event through EventDispatcher after the action
 * returns.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.CommitInfo;
import org.apache.subversion.javahl.ConflictResult;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.BlameCallback;
import org.apache.subversion.javahl.callback.CommitCallback;
import org.apache.subversion.javahl.callback.CommitMessageCallback;
import org.apache.subversion.javahl.callback.TunnelAgent;
import org.apache.subversion.javahl.callback.ConflictResolverCallback;
import org.apache.subversion.javahl.callback.DiffSummaryCallback;
import org.apache.subversion.javahl.callback.InfoCallback;
import org.apache.subversion.javahl.callback.InheritedProplistCallback;
import org.apache.subversion.javahl.callback.ListCallback;
import org.apache.subversion.javahl.callback.LogMessageCallback;
import org.apache.subversion.javahl.callback.PatchCallback;
import org.apache.subversion.javahl.callback.ProplistCallback;
import org.apache.subversion.javahl.callback.StatusCallback;
import org.apache.subversion.javahl.remote.RemoteFactory;
import org.apache.subversion.javahl.types.CopySource;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.DiffOptions;
import org.apache.subversion.javahl.types.ExternalItem;
import org.apache.subversion.javahl.types.Info;
import org.apache.subversion.javahl.types.Mergeinfo;
import org.apache.subversion.javahl.types.Revision;
import org.apache.subversion.javahl.types.Status;
import org.apache.subversion.javahl.types.Version;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TalvaTraClient implements SessionFactory {
    /**
     * Logger for this class; cancelOperation reports failures to cancel through it.
     */
    final static Logger log;
    /**
     * Fixed mapping from ConflictChoice to JavaHL's ConflictResult.Choice, built once in the
     * static block and read-only afterwards; toConflictChoice looks choices up here.
     */
    private static final Map conflictChoices;
    final static List registry;
    /**
     * Major and minor version of the JavaHL library joined with a dot, so major 1 and minor 14
     * give "1.14"; set once when the class loads.
     */
    public final static String svnVersion;
    /**
     * Runtime version string, read from the same short-lived client at class load.
     */
    public final static String runtimeVersion;
    /**
     * Shared by all instances; when non-null, createConfiguredClient points each new native client
     * at its absolute path, otherwise no directory is set on the client.
     */
    private static File configDirectory;
    /** Where the clients open their svn+ssh tunnels; without one Subversion runs the tunnel command of its configuration. */
    @Nullable
    private static TunnelAgent tunnelAgent;
    /**
     * The instance's own listener. When it is null, operations send events only to any extra
     * handler passed in, and combineHandlers can also drop it through a system property.
     */
    @Nullable
    private final NotificationHandler eventHandler;
    /**
     * Opens the configuration session for each operation, in both executeWith and create, and
     * backs the PromptProvider given to every client.
     */
    @NotNull
    private final ConfigProvider authProvider;
    /**
     * Shared timing sink: started at construction and given the started, finished and disposed
     * times after each action that created a client.
     */
    private final ClientStats timeTracker;
    /**
     * Polled before the merge, commit and revision-fetching operations and in create; a cancelled
     * state aborts them with ClientException2.cancelled().
     */
    private final CancelChecker cancelChecker;
    /**
     * Package-visible settings; update builds its ExternalsResolver from them and passes them on
     * to its helper client.
     */
    final ClientSettings clientSettings;
    /**
     * When non-null, executeWith installs it on every native client before running the action.
     */
    @Nullable
    private ConflictResolverCallback conflictResolver;

    static {
        // The static block builds the choice table, then loads a native client only to read the
        // library versions. Any exception here fails class initialization with
        // ExceptionInInitializerError.
        log = LoggerFactory.getLogger("talvatra.core.client");
        Map choices = new HashMap();
        choices.put(ConflictChoice.BASE, ConflictResult.Choice.chooseBase);
        choices.put(ConflictChoice.MERGED, ConflictResult.Choice.chooseMerged);
        choices.put(ConflictChoice.MINE_CONFLICT, ConflictResult.Choice.chooseMineConflict);
        choices.put(ConflictChoice.MINE_FULL, ConflictResult.Choice.chooseMineFull);
        choices.put(ConflictChoice.POSTPONE, ConflictResult.Choice.postpone);
        choices.put(ConflictChoice.THEIRS_CONFLICT, ConflictResult.Choice.chooseTheirsConflict);
        choices.put(ConflictChoice.THEIRS_FULL, ConflictResult.Choice.chooseTheirsFull);
        // Wrapped unmodifiable, so no code can change the table that all instances share.
        conflictChoices = Collections.unmodifiableMap(choices);
        registry = new ArrayList();
        // A throwaway client used only for version info; it gets no configuration, handlers or
        // prompts, and is disposed as soon as the versions are read.
        ISVNClient client = new SVNClient();
        Version version = client.getVersion();
        svnVersion = version.getMajor() + "." + version.getMinor();
        runtimeVersion = client.getRuntimeVersion().toString();
        client.dispose();
    }

    /**
     * Affects only clients created after the call, because createConfiguredClient reads the field
     * each time it builds a client.
     */
    public static void setConfigDirectory(File directory) {
        configDirectory = directory;
    }

    /**
     * Null removes the agent; both create and createConfiguredClient read the field on each call.
     */
    public static void setTunnelAgent(@Nullable TunnelAgent agent) {
        tunnelAgent = agent;
    }

    /**
     * Returns null for null input, otherwise a new insertion-ordered set with duplicates dropped:
     * [b, a, b] gives [b, a].
     */
    public static Set copyToLinkedSet(Collection items) {
        if (items == null) {
            return null;
        } else {
            LinkedHashSet result = new LinkedHashSet();

            for(Object item : items) {
                result.add(item);
            }

            return result;
        }
    }

    /**
     * Null or negative numbers mean HEAD: 42 gives revision 42, while -1 or null give
     * Revision.HEAD; zero is kept as revision 0.
     */
    public static Revision toRevision(@Nullable Long number) {
        return number != null && number >= 0L ? Revision.getInstance(number) : Revision.HEAD;
    }

    /**
     * Starts the time tracker at once. The helper client that update builds shares the same
     * tracker and calls start on it again.
     */
    public TalvaTraClient(@Nullable NotificationHandler eventHandler, ClientSettings clientSettings, @NotNull ConfigProvider authProvider, @NotNull ClientStats timeTracker, @NotNull CancelChecker cancelChecker) {
        this.eventHandler = eventHandler;
        this.clientSettings = clientSettings;
        this.authProvider = authProvider;
        this.timeTracker = timeTracker;
        this.cancelChecker = cancelChecker;
        timeTracker.start();
    }

    /**
     * Every native client in this class comes from here, as the ISVNClient view that
     * ProxyFactory.wrap returns for a new SVNClient rather than the raw SVNClient.
     */
    public static ISVNClient createNativeClient() {
        return (ISVNClient) ProxyFactory.wrap(new SVNClient(),  ISVNClient.class);
    }

    /**
     * Builds a remote-session client for the target. The configuration session is opened before
     * the cancellation check, and an IOException from openConfig becomes ClientException2 with the
     * same message. The factory gets the same kind of config bridge, prompt and optional tunnel
     * agent that a working-copy client gets.
     */
    @Override
    public RemoteClient create(@NotNull SvnUrl target) {
        ConfigSession session;
        try {
            session = this.authProvider.openConfig();
        } catch (IOException e) {
            throw new ClientException2(e.getMessage(), e);
        }

        if (this.cancelChecker.isCancelled()) {
            throw ClientException2.cancelled();
        } else {
            RemoteFactory factory = new RemoteFactory();
            factory.setConfigEventHandler(new ConfigEventBridge(this, session));
            factory.setPrompt(new PromptProvider(this.authProvider));
            if (tunnelAgent != null) {
                factory.setTunnelAgent(tunnelAgent);
            }
            return new RemoteClient(target, factory, null);
        }
    }

    public void update(@NotNull WorkingCopyTarget target, RecursionMode mode, boolean depthIsSticky, boolean ignoreExternals, boolean allowUnversionedObstructions) throws SubversionException {
        this.update(target.getFile(), mode, depthIsSticky, ignoreExternals, allowUnversionedObstructions);
    }

    /**
     * Runs the update with an ExternalsCollector, which shares the collected map, as an extra
     * notification handler. When the resolver is enabled, it then lists the tree's properties at
     * Revision.START into the same map and turns each entry into a resolver entry. Each grouped
     * property is written through a second client built with no event handler. A StartEvent goes
     * out last.
     */
    public void update(@NotNull File file, RecursionMode mode, boolean depthIsSticky, boolean ignoreExternals, boolean allowUnversionedObstructions) throws SubversionException {
        ExternalsResolver resolver = new ExternalsResolver(this.clientSettings);
        boolean externalsEnabled = resolver.isEnabled();
        Map collected = new HashMap();
        ExternalsCollector collector = new ExternalsCollector(this, externalsEnabled, collected);
        this.executeWith(new UpdateExternalsAction(this, file, mode, depthIsSticky, ignoreExternals, allowUnversionedObstructions), collector);
        if (externalsEnabled) {
            this.listProperties(file, Revision.START, Revision.START, RecursionMode.INFINITY, new ExternalsPropertyCollector(this, collected, resolver));
            Set entries = collected.entrySet();

            // Keys are path strings and values NodeKindInfo; each becomes a resolver entry
            // carrying its existence and file flags.
            for(Map.Entry entry : (Set<Map.Entry>)entries) {
                String path = (String) entry.getKey();
                NodeKindInfo kind = (NodeKindInfo) entry.getValue();
                resolver.addEntry(new File(path), kind.isExisting(), kind.isFile(), null);
            }

            Map grouped = resolver.groupedEntries();
            // When grouping yields nothing, no helper client is built and no property is written.
            if (grouped.size() > 0) {
                TalvaTraClient client = new TalvaTraClient(null, this.clientSettings, this.authProvider, this.timeTracker, this.cancelChecker);
                Set groups = grouped.entrySet();

                for(Map.Entry group : (Set<Map.Entry>)groups) {
                    PropertyKey key = (PropertyKey) group.getKey();
                    // Each group key carries a property name and value; the value is turned into
                    // bytes by PropertyValues.toBytes and set on the group's paths at EMPTY depth,
                    // with no changelists and without force.
                    client.setPropertyAsync((Set)group.getValue(), key.getName(), PropertyValues.toBytes(key.getValue()), RecursionMode.EMPTY, null, false);
                }
            }
        }

        // Sent after any property writes; nonNullList drops the own handler when it is null, so
        // the collector always receives the event.
        EventDispatcher.accept(nonNullList(collector, this.eventHandler), new NotifyEvent(new StartEvent()));
    }

    /**
     * Peg, start and end revisions pass through unchanged; only the target is turned into its
     * encoded URL string.
     */
    public void blame(@NotNull RepositoryTarget target, Revision pegRevision, Revision startRevision, Revision endRevision, boolean includeMergedRevisions, boolean ignoreMimeType, BlameCallback callback) throws SubversionException {
        this.blameInternal(toUrl(target), pegRevision, startRevision, endRevision, ignoreMimeType, includeMergedRevisions, callback);
    }

    /**
     * Runs CopyFileAction with both repository targets as encoded URLs and the file as a local
     * path string.
     */
    public void mergeInto(@NotNull RepositoryTarget from, @NotNull RepositoryTarget to, @NotNull File file, boolean ignoreExternals) throws SubversionException {
        this.copyFileInternal(toUrl(from), toUrl(to), PathUtil.toPath(file), ignoreExternals);
    }

    /** Puts the unversioned target under version control (with its unversioned parents), to the given depth. */
    public void scheduleAdd(@NotNull WorkingCopyTarget target, RecursionMode mode) throws SubversionException {
        this.execute((client, handler) -> {
            // Force is off, and neither ignore patterns nor auto-props are disabled for this add.
            client.add(PathUtil.toPath(target.getFile()), RecursionMapper.toDepth(mode), false, false, false, true);
            return null;
        });
    }

    public void add(@NotNull WorkingCopyTarget target, boolean force, boolean keepLocal) throws SubversionException {
        this.add(target.getFile(), force, keepLocal);
    }

    /**
     * Wraps the single file in a one-element ordered path set and runs the shared
     * CommitInternalAction with no revision properties or callbacks.
     */
    public void add(@NotNull File file, boolean force, boolean keepLocal) throws SubversionException {
        this.commitInternal(toFiles(Collections.singleton(file)), force, keepLocal, null, null, null);
    }

    /**
     * Same action as add: the targets' files become ordered local path strings, with duplicates
     * dropped.
     */
    public void remove(@NotNull Collection targets, boolean force, boolean keepLocal) throws SubversionException {
        this.commitInternal(toPathSetFromUrls(targets), force, keepLocal, null, null, null);
    }

    /**
     * Targets become encoded URL strings, skipping null entries, and the action runs with force
     * and keepLocal both off.
     */
    public void commit(@NotNull Set targets, @Nullable Map revprops, @Nullable CommitMessageCallback messageCallback, @Nullable CommitCallback commitCallback) throws SubversionException {
        this.commitInternal(toUrlStrings(targets), false, false, revprops, messageCallback, commitCallback);
    }

    /** Creates directories at the URLs in one commit, and their missing parents when makeParents is set. */
    public void mkdir(@NotNull Set urls, boolean makeParents, @Nullable Map revprops, @Nullable CommitMessageCallback messageCallback, @Nullable CommitCallback commitCallback) throws SubversionException {
        // The URLs are converted before the lambda, so the action only uses the prepared set.
        Set paths = toUrlStrings(urls);
        this.execute((client, handler) -> {
            client.mkdir(paths, makeParents, revprops, messageCallback, commitCallback);
            return null;
        });
    }

    /**
     * Passes the set unchanged to LockPathsAction; unlike unlock, no element conversion happens
     * here.
     */
    public void lock(@NotNull Set paths, boolean force) throws SubversionException {
        this.execute(new LockPathsAction(this, paths, force));
    }

    public void lockWithComment(@NotNull Set paths, String comment, boolean force) throws SubversionException {
        this.execute(new LockWithCommentAction(this, paths, comment, force));
    }

    /** Unlocks the working-copy items (WorkingCopyTarget); force breaks locks held by others. */
    public void unlock(@NotNull Set targets, boolean force) throws SubversionException {
        // toPathSet turns each WorkingCopyTarget's file into a path string; an element of another
        // type fails the cast with ClassCastException.
        this.execute(new UnlockPathsAction(toPathSet(targets), force));
    }

    /**
     * toUrls gives the targets' File objects in their original order, which commitAndSync receives
     * as its file set.
     */
    public void commitSet(@NotNull Set targets, RecursionMode mode, boolean noUnlock, boolean keepChangelist, Collection changelists, Map revprops, @NotNull CommitMessageCallback messageCallback, EventSink sink) throws SubversionException {
        this.commitAndSync(toUrls(targets), mode, noUnlock, keepChangelist, changelists, revprops, messageCallback, sink);
    }

    /**
     * Checks cancellation first, then CommitAndSyncAction fills two holders, one with the commit
     * info and one with the committed set. Both are read after the action returns and sent in one
     * CommitEvent to the own handler and the sink, skipping whichever is null. If the action
     * throws, no event is sent.
     */
    public void commitAndSync(@NotNull Set files, RecursionMode mode, boolean noUnlock, boolean keepChangelist, Collection changelists, Map revprops, @NotNull CommitMessageCallback messageCallback, EventSink sink) throws SubversionException {
        this.checkCancelled();
        ValueHolder commitInfoHolder = new ValueHolder();
        ValueHolder committedHolder = new ValueHolder();
        this.execute(new CommitAndSyncAction(this, commitInfoHolder, files, mode, noUnlock, keepChangelist, changelists, revprops, committedHolder, messageCallback));
        EventDispatcher.accept(nonNullList(this.eventHandler, sink), new NotifyEvent(new CommitEvent((Set)committedHolder.getValue(), (CommitInfo)commitInfoHolder.getValue())));
    }

    /**
     * Each file becomes a copy source at WORKING revision and WORKING peg, so the copy takes the
     * local state of each file.
     */
    public void copyToFile(@NotNull List files, @NotNull File destination, boolean copyAsChild, boolean makeParents, boolean ignoreExternals, boolean pinExternals, Map revprops, CommitMessageCallback messageCallback, CommitCallback commitCallback) throws SubversionException {
        this.copyInternal(toWorkingCopySources(files), PathUtil.toPath(destination), copyAsChild, makeParents, ignoreExternals, pinExternals, revprops, messageCallback, commitCallback, null);
    }

    /**
     * Each pair's own revision number wins over defaultRevision, and all sources share
     * pegRevision. Externals are neither ignored nor pinned.
     */
    public void copyRevisions(@NotNull List pairs, @NotNull Revision defaultRevision, @NotNull Revision pegRevision, @NotNull RepositoryTarget destination, boolean copyAsChild, boolean makeParents, Map revprops, @NotNull CommitMessageCallback messageCallback, CommitCallback commitCallback) throws SubversionException {
        this.copyInternal(toCopySources(pairs, defaultRevision, pegRevision), toUrl(destination), copyAsChild, makeParents, false, false, revprops, messageCallback, commitCallback, null);
    }

    /**
     * Copies one working-copy path to a repository target, from WORKING when useWorking is set and
     * from BASE otherwise. Each relative path in externalsByPath maps to a list of ExternalItem,
     * keyed by its absolute path with forward slashes, and the map is handed to the copy.
     * ignoreExternals is passed as true.
     */
    public void copyWorkingCopy(File source, boolean useWorking, RepositoryTarget destination, boolean copyAsChild, boolean makeParents, Map revprops, @Nullable Map externalsByPath, CommitMessageCallback messageCallback, CommitCallback commitCallback) throws SubversionException {
        Revision sourceRevision = useWorking ? Revision.WORKING : Revision.BASE;
        HashMap externals = new HashMap();
        if (externalsByPath != null) {
            Set paths = externalsByPath.keySet();

            for(RepoPath path : (Set<RepoPath>)paths) {
                ArrayList items = new ArrayList();
                List entries = (List) externalsByPath.get(path);

                for(ExternalsEntry entry : (List<ExternalsEntry>)entries) {
                    Long pegRevisionNumber = entry.getPegRevision();
                    Long revisionNumber = entry.getRevision();
                    // A missing peg or operative revision number stays null here rather than
                    // becoming HEAD, unlike toRevision.
                    items.add(new ExternalItem(entry.getLocalPath().asString(), entry.getUrl(), pegRevisionNumber != null ? Revision.getInstance(pegRevisionNumber) : null, revisionNumber != null ? Revision.getInstance(revisionNumber) : null));
                }

                // Key example: source /wc with path lib gives /wc/lib, and on Windows C:\wc with
                // lib gives C:/wc/lib.
                externals.put(new File(source, path.asString()).getAbsolutePath().replace(File.separatorChar, '/'), items);
            }
        }

        this.copyInternal(Collections.singletonList(new CopySource(PathUtil.toPath(source), sourceRevision, Revision.WORKING)), destination.toEncodedString(), copyAsChild, makeParents, true, false, revprops, messageCallback, commitCallback, externals);
    }

    /**
     * The revision argument is the operative revision. The pair's own number becomes the peg
     * through toRevision, so a null or negative number pegs at HEAD.
     */
    public void copyFromRevision(@NotNull CopyPair pair, @NotNull Revision revision, @NotNull WorkingCopyTarget destination, boolean copyAsChild, boolean makeParents, boolean ignoreExternals) throws SubversionException {
        this.copyInternal(Collections.singletonList(new CopySource(pair.getSource().toEncodedString(), revision, toRevision(pair.getRevision()))), PathUtil.toPath(destination.getFile()), copyAsChild, makeParents, ignoreExternals, false, null, null, null, null);
    }

    /**
     * The mode is mapped to a JavaHL depth and the targets to encoded URLs; changelists may be
     * null.
     */
    public void diffSummary(@NotNull RepositoryTarget first, Revision firstRevision, @NotNull RepositoryTarget second, Revision secondRevision, @NotNull RecursionMode mode, @Nullable Collection changelists, boolean ignoreAncestry, @NotNull DiffSummaryCallback callback) throws SubversionException {
        this.diffSummaryInternal(toUrl(first), firstRevision, toUrl(second), secondRevision, RecursionMapper.toDepth(mode), changelists, ignoreAncestry, callback);
    }

    /**
     * Returns the revision number produced by ExportInternalAction.
     */
    public long exportTo(@NotNull RepositoryTarget source, @NotNull File destination, Revision revision, Revision pegRevision, boolean force, boolean ignoreExternals, RecursionMode mode, String nativeEol) throws SubversionException {
        return this.exportInternal(toUrl(source), destination, revision, pegRevision, force, ignoreExternals, mode, nativeEol);
    }

    /**
     * Runs ExportWithKeywordsAction with the target unconverted and returns its Long result
     * unboxed.
     */
    public long checkoutTo(@NotNull RepositoryTarget source, @NotNull File destination, Revision revision, Revision pegRevision, boolean force, boolean ignoreExternals, boolean ignoreKeywords, RecursionMode mode, String nativeEol) throws SubversionException {
        return (Long)this.execute(new ExportWithKeywordsAction(this, source, destination, revision, pegRevision, force, ignoreExternals, ignoreKeywords, mode, nativeEol));
    }

    public long mergeFrom(@NotNull WorkingCopyTarget target, @NotNull RepositoryTarget source, Revision revision, Revision pegRevision, RecursionMode mode, boolean depthIsSticky, boolean ignoreExternals, boolean allowUnversionedObstructions, boolean ignoreAncestry, @Nullable Map details) throws SubversionException {
        return this.mergeFromFile(target.getFile(), source, revision, pegRevision, mode, depthIsSticky, ignoreExternals, allowUnversionedObstructions, ignoreAncestry, details);
    }

    /**
     * Checks cancellation, runs MergeFromFileAction, and only when an own handler exists sends an
     * UpdateResultEvent carrying the returned number and the caller's details map.
     */
    public long mergeFromFile(@NotNull File file, @NotNull RepositoryTarget source, Revision revision, Revision pegRevision, RecursionMode mode, boolean depthIsSticky, boolean ignoreExternals, boolean allowUnversionedObstructions, boolean ignoreAncestry, @Nullable Map details) throws SubversionException {
        this.checkCancelled();
        Long result = (Long)this.execute(new MergeFromFileAction(this, file, source, revision, pegRevision, mode, depthIsSticky, ignoreExternals, allowUnversionedObstructions, ignoreAncestry));
        if (this.eventHandler != null) {
            EventDispatcher.accept(nonNullList(this.eventHandler), new NotifyEvent(new UpdateResultEvent(result, details)));
        }

        return result;
    }

    /**
     * Merges the revision ranges (RevisionRange) of the source, seen at its peg revision, into the
     * working copy; null ranges merge every revision not merged yet. Subversion's merge takes no
     * diff options, so diffOptions only documents the caller's choice.
     */
    public void merge(@NotNull SvnUrl source, @NotNull Revision pegRevision, @Nullable List ranges, @NotNull WorkingCopyTarget target, boolean force, @Nullable RecursionMode mode, boolean ignoreAncestry, boolean dryRun, boolean recordOnly, boolean ignoreMergeinfo, @Nullable DiffOptions diffOptions) throws SubversionException {
        this.checkCancelled();
        // Mixed-revision working copies are let through; the commands check the working copy
        // themselves before they merge.
        this.execute((client, handler) -> {
            client.merge(toUrl(source), pegRevision, ranges, PathUtil.toPath(target.getFile()), force, RecursionMapper.toDepth(mode), ignoreMergeinfo, ignoreAncestry, dryRun, true, recordOnly);
            return null;
        });
    }

    /** Merges the difference between two repository locations into the working file or directory. */
    public void merge(@NotNull SvnUrl from, @NotNull Revision fromRevision, @NotNull SvnUrl to, @NotNull Revision toRevision, @NotNull File file, boolean force, @Nullable RecursionMode mode, boolean ignoreAncestry, boolean dryRun, boolean recordOnly, boolean ignoreMergeinfo, @Nullable DiffOptions diffOptions) throws SubversionException {
        // Checks cancellation first; both locations go as encoded URLs, and mixed revisions are
        // allowed as in the range merge.
        this.checkCancelled();
        this.execute((client, handler) -> {
            client.merge(toUrl(from), fromRevision, toUrl(to), toRevision, PathUtil.toPath(file), force, RecursionMapper.toDepth(mode), ignoreMergeinfo, ignoreAncestry, dryRun, true, recordOnly);
            return null;
        });
    }

    public Info getInfo(@NotNull WorkingCopyTarget target) throws SubversionException {
        return this.getInfo(target.getFile());
    }

    /**
     * Queries only the item itself (EMPTY depth) with unspecified revisions, which also skips the
     * cancellation check. get(0) throws IndexOutOfBoundsException when no entry was collected.
     */
    public Info getInfo(@NotNull File file) throws SubversionException {
        return (Info)this.fetchInfoInternal(PathUtil.toPath(file), Revision.UNSPECIFIED, Revision.UNSPECIFIED, RecursionMode.EMPTY).get(0);
    }

    /**
     * Streams entries to the caller's callback instead of collecting them; revisions and
     * changelists are passed as null.
     */
    public void fetchInfo(@NotNull WorkingCopyTarget target, @NotNull RecursionMode mode, @NotNull InfoCallback callback) throws SubversionException {
        this.infoInternal(PathUtil.toPath(target.getFile()), null, null, mode, null, callback);
    }

    /**
     * Because a revision is given, fetchInfoInternal checks cancellation first; the first
     * collected entry is returned.
     */
    public Info getInfoAt(@NotNull WorkingCopyTarget target, @NotNull Revision revision, @Nullable Revision pegRevision) throws SubversionException {
        return (Info)this.fetchInfoInternal(PathUtil.toPath(target.getFile()), revision, pegRevision, RecursionMode.EMPTY).get(0);
    }

    public void fetchInfoAt(@NotNull RepositoryTarget target, @NotNull Revision revision, @Nullable Revision pegRevision, @NotNull RecursionMode mode, @NotNull InfoCallback callback) throws SubversionException {
        this.infoInternal(toUrl(target), revision, pegRevision, mode, null, callback);
    }

    public long getRevisionOf(@NotNull RepositoryTarget source, @NotNull File destination, Revision revision, @Nullable Revision pegRevision, RecursionMode mode, boolean ignoreExternals, boolean allowUnversionedObstructions) throws SubversionException {
        return (Long)this.execute(new RevisionOfAction(this, source, destination, revision, pegRevision, mode, ignoreExternals, allowUnversionedObstructions));
    }

    /**
     * Files become ordered path strings, and the mode is mapped to a JavaHL depth before the
     * shared revisions action runs.
     */
    public long[] getRevisions(@NotNull Set files, Revision revision, RecursionMode mode, boolean depthIsSticky, boolean makeParents, boolean ignoreExternals, boolean allowUnversionedObstructions) throws SubversionException {
        return this.getRevisionsInternal(toFiles(files), revision, RecursionMapper.toDepth(mode), depthIsSticky, makeParents, ignoreExternals, allowUnversionedObstructions);
    }

    public long[] getRevisionsOf(@NotNull Set targets, Revision revision, RecursionMode mode, boolean depthIsSticky, boolean makeParents, boolean ignoreExternals, boolean allowUnversionedObstructions) throws SubversionException {
        return this.getRevisionsInternal(toPathSetFromUrls(targets), revision, RecursionMapper.toDepth(mode), depthIsSticky, makeParents, ignoreExternals, allowUnversionedObstructions);
    }

    /**
     * Uses Depth.exclude with a sticky depth in place of a mode argument.
     */
    public long[] getRevisionsRecursive(@NotNull Set targets, Revision revision, boolean makeParents, boolean ignoreExternals, boolean allowUnversionedObstructions) throws SubversionException {
        return this.getRevisionsInternal(toPathSetFromUrls(targets), revision, Depth.exclude, true, makeParents, ignoreExternals, allowUnversionedObstructions);
    }

    public Status getStatus(@NotNull File file) throws SubversionException {
        return this.getStatus(file, false);
    }

    public Status getStatus(@NotNull WorkingCopyTarget target, boolean onServer) throws SubversionException {
        return this.getStatus(target.getFile(), onServer);
    }

    /**
     * Collects statuses for just the item (EMPTY depth, getAll and noIgnore on, externals not
     * ignored, no changelists). Returns the first collected value, or null when the callback
     * received nothing.
     */
    public Status getStatus(@NotNull File file, boolean onServer) throws SubversionException {
        HashMap statuses = new HashMap();
        this.statusInternal(PathUtil.toPath(file), RecursionMode.EMPTY, onServer, true, true, false, null, new StatusCollector(this, statuses));
        return statuses.isEmpty() ? null : (Status)statuses.values().iterator().next();
    }

    public void status(@NotNull WorkingCopyTarget target, RecursionMode mode, boolean onServer, boolean getAll, boolean noIgnore, boolean ignoreExternals, Collection changelists, StatusCallback callback) throws SubversionException {
        this.status(target.getFile(), mode, onServer, getAll, noIgnore, ignoreExternals, changelists, callback);
    }

    public void status(@NotNull File file, RecursionMode mode, boolean onServer, boolean getAll, boolean noIgnore, boolean ignoreExternals, Collection changelists, StatusCallback callback) throws SubversionException {
        this.statusInternal(PathUtil.toPath(file), mode, onServer, getAll, noIgnore, ignoreExternals, changelists, callback);
    }

    public void list(@NotNull RepositoryTarget target, Revision revision, Revision pegRevision, RecursionMode mode, int direntFields, boolean fetchLocks, ListCallback callback) throws SubversionException {
        this.execute(new RepositoryListAction(this, target, callback, revision, pegRevision, mode, direntFields, fetchLocks));
    }

    /**
     * The target becomes its encoded URL; ranges, limit and revision properties pass through
     * unchanged.
     */
    public void log(@NotNull RepositoryTarget target, Revision pegRevision, List ranges, boolean stopOnCopy, boolean discoverPath, boolean includeMergedRevisions, Set revProps, long limit, LogMessageCallback callback) throws SubversionException {
        this.logInternal(toUrl(target), pegRevision, ranges, stopOnCopy, discoverPath, includeMergedRevisions, revProps, limit, callback);
    }

    /**
     * Forwards the paths unconverted, together with the commit callbacks, to ResolveAction.
     */
    public void resolve(@NotNull Set paths, boolean makeParents, @Nullable Map revprops, CommitMessageCallback messageCallback, CommitCallback commitCallback) throws SubversionException {
        this.execute(new ResolveAction(this, commitCallback, paths, makeParents, revprops, messageCallback));
    }

    /**
     * A TreeSet sorts the converted paths and drops duplicates before the move; an empty list is
     * rejected in moveInternal.
     */
    public void moveToFile(List files, File destination, boolean force, boolean moveAsChild, boolean makeParents, boolean metadataOnly, Map revprops) throws SubversionException {
        TreeSet paths = new TreeSet();

        for(File file : (List<File>)files) {
            paths.add(PathUtil.toPath(file));
        }

        this.moveInternal(paths, PathUtil.toPath(destination), force, moveAsChild, makeParents, metadataOnly, revprops, null, null);
    }

    /**
     * Repository-side move: source targets become URL strings with nulls skipped, and metadataOnly
     * is false.
     */
    public void moveSources(@NotNull List sources, @NotNull RepositoryTarget destination, boolean force, boolean moveAsChild, boolean makeParents, Map revprops, @NotNull CommitMessageCallback messageCallback, CommitCallback commitCallback) throws SubversionException {
        this.moveInternal(toUrlStrings(sources), toUrl(destination), force, moveAsChild, makeParents, false, revprops, messageCallback, commitCallback);
    }

    /**
     * Both force and allowMixedRevisions reach MoveSetAction; an empty target set throws before
     * any session opens.
     */
    public void moveSet(@NotNull Set targets, @NotNull WorkingCopyTarget destination, boolean force, boolean moveAsChild, boolean makeParents, boolean metadataOnly, boolean allowMixedRevisions, @Nullable Map revprops) throws SubversionException {
        this.moveSetInternal(this.toPathSet(targets), PathUtil.toPath(destination.getFile()), force, moveAsChild, makeParents, metadataOnly, allowMixedRevisions, revprops, null, null);
    }

    /**
     * Runs ApplyPatchAction with the patch file and target as path strings and a strip count of 0.
     */
    public void createPatch(@NotNull File patchFile, @NotNull WorkingCopyTarget target, boolean dryRun, boolean reverse, boolean ignoreWhitespace, boolean removeTempFiles, PatchCallback callback) throws SubversionException {
        this.createPatchInternal(PathUtil.toPath(patchFile), PathUtil.toPath(target.getFile()), dryRun, 0, reverse, ignoreWhitespace, removeTempFiles, callback);
    }

    public void cat(@NotNull WorkingCopyTarget target, Revision revision, Revision pegRevision, @NotNull OutputStream stream) throws SubversionException {
        this.execute(new CatAction(this, target, revision, pegRevision, stream));
    }

    public void catRepo(@NotNull RepositoryTarget target, Revision revision, Revision pegRevision, @NotNull OutputStream stream) throws SubversionException {
        this.execute(new CatRepoAction(this, target, revision, pegRevision, stream));
    }

    @NotNull
    public Map getProperties(@NotNull RepositoryTarget target, @NotNull Revision revision, Revision pegRevision) throws SubversionException {
        Map byPath = this.collectLists(target.toEncodedString(), revision, pegRevision, RecursionMode.EMPTY, null, false);
        Map properties = byPath.isEmpty() ? new HashMap() : (Map)byPath.values().iterator().next();
        return properties;
    }

    @NotNull
    public Map getProperties(@NotNull File file, @NotNull Revision revision, Revision pegRevision, boolean recursive) throws SubversionException {
        Map byPath = this.collectLists(PathUtil.toPath(file), revision, pegRevision, RecursionMode.EMPTY, null, recursive);
        if (byPath.isEmpty()) {
            return new HashMap();
        } else {
            HashMap properties = new HashMap();

            // sorted paths: the first path defining a property wins
            for(String path : (List<String>)Lists.sorted(Lists.toList(byPath.keySet()))) {
                Map pathProperties = (Map)byPath.get(path);
                // Paths whose collected map is null contribute nothing.
                if (pathProperties != null) {
                    Set names = pathProperties.keySet();

                    for(String name : (Set<String>)names) {
                        if (!properties.containsKey(name)) {
                            properties.put(name, pathProperties.get(name));
                        }
                    }
                }
            }

            return properties;
        }
    }

    @NotNull
    public void listProperties(@NotNull File file, @NotNull Revision revision, Revision pegRevision, @Nullable RecursionMode mode, @NotNull ProplistCallback callback) throws SubversionException {
        this.listPropertiesInternal(PathUtil.toPath(file), revision, pegRevision, mode, null, callback);
    }

    public void listInheritedProperties(@NotNull WorkingCopyTarget target, @NotNull Revision revision, Revision pegRevision, @NotNull RecursionMode mode, InheritedProplistCallback callback) throws SubversionException {
        this.listInheritedInternal(PathUtil.toPath(target.getFile()), revision, pegRevision, mode, null, callback);
    }

    @NotNull
    public Map getFileProperties(@NotNull File file) throws SubversionException {
        Map byPath = this.collectLists(PathUtil.toPath(file), null, null, RecursionMode.EMPTY, null, false);
        Map properties = byPath.isEmpty() ? new HashMap() : (Map)byPath.values().iterator().next();
        return properties;
    }

    /**
     * Chooses the collector by the recursive flag. Both fill the same insertion-ordered map of
     * path to property map, in the order the callback delivers.
     */
    public Map collectLists(@NotNull String path, Revision revision, Revision pegRevision, RecursionMode mode, Collection changelists, boolean recursive) throws SubversionException {
        LinkedHashMap byPath = new LinkedHashMap();
        if (recursive) {
            this.listPropertiesInternal(path, revision, pegRevision, mode, changelists, new RecursivePropertyCollector(this, byPath));
        } else {
            this.listPropertiesInternal(path, revision, pegRevision, mode, changelists, new FlatPropertyCollector(this, byPath));
        }

        return byPath;
    }

    /**
     * Wraps the target in a singleton and sets the property at EMPTY depth with no changelists.
     */
    public void setProperty(@NotNull WorkingCopyTarget target, @NotNull String name, byte[] value, boolean force) throws SubversionException {
        this.setPropertyOn(Collections.singleton(target), name, value, RecursionMode.EMPTY, null, force);
    }

    /**
     * Targets become their File objects before the action runs.
     */
    public void setPropertyOn(@NotNull Collection targets, @NotNull String name, byte[] value, @NotNull RecursionMode mode, @Nullable Collection changelists, boolean force) throws SubversionException {
        this.setPropertyAsync(toUrls(targets), name, value, mode, changelists, force);
    }

    /**
     * Runs synchronously: execute returns only after SetPropertyAction has finished. update also
     * calls this on its helper client.
     */
    public void setPropertyAsync(@NotNull Collection files, @NotNull String name, byte[] value, @NotNull RecursionMode mode, @Nullable Collection changelists, boolean force) throws SubversionException {
        this.execute(new SetPropertyAction(this, files, name, value, mode, changelists, force));
    }

    /**
     * The same revision serves as both the operative and the peg revision.
     */
    public byte[] getProperty(@NotNull WorkingCopyTarget target, @NotNull String name, @NotNull Revision revision, boolean recursive) throws SubversionException {
        return this.getPropertyInternal(PathUtil.toPath(target.getFile()), name, revision, revision, recursive);
    }

    public byte[] getProperty(@NotNull File file, @NotNull String name, @NotNull Revision revision, boolean recursive) throws SubversionException {
        return this.getPropertyInternal(PathUtil.toPath(file), name, revision, revision, recursive);
    }

    public void mergeRanges(@NotNull RepositoryTarget source, @NotNull Revision pegRevision, @Nullable List ranges, @NotNull WorkingCopyTarget target, boolean force, RecursionMode mode, boolean ignoreMergeinfo, boolean ignoreAncestry, boolean dryRun, boolean recordOnly, @Nullable DiffOptions options) throws SubversionException {
        this.mergeRanges(source, pegRevision, ranges, target.getFile(), force, mode, ignoreMergeinfo, ignoreAncestry, dryRun, recordOnly, options);
    }

    /**
     * The options are wrapped in DiffOptionsWrapper only when given; null stays null.
     */
    public void mergeRanges(@NotNull RepositoryTarget source, @NotNull Revision pegRevision, @Nullable List ranges, @NotNull File file, boolean force, RecursionMode mode, boolean ignoreMergeinfo, boolean ignoreAncestry, boolean dryRun, boolean recordOnly, @Nullable DiffOptions options) throws SubversionException {
        DiffOptionsWrapper wrapper = null;
        if (options != null) {
            wrapper = new DiffOptionsWrapper(options);
        }

        this.mergeRangesInternal(toUrl(source), pegRevision, ranges, PathUtil.toPath(file), force, RecursionMapper.toDepth(mode), ignoreMergeinfo, ignoreAncestry, dryRun, recordOnly, wrapper);
    }

    /**
     * Runs SwitchAction with two encoded URLs and their revisions against the local path; the
     * options are wrapped as in mergeRanges.
     */
    public void diffTwo(@NotNull RepositoryTarget first, Revision firstRevision, @NotNull RepositoryTarget second, Revision secondRevision, @NotNull File file, boolean force, @NotNull RecursionMode mode, boolean ignoreMergeinfo, boolean ignoreAncestry, boolean dryRun, boolean recordOnly, @Nullable DiffOptions options) throws SubversionException {
        DiffOptionsWrapper wrapper = null;
        if (options != null) {
            wrapper = new DiffOptionsWrapper(options);
        }

        this.switchInternal(toUrl(first), firstRevision, toUrl(second), secondRevision, PathUtil.toPath(file), force, RecursionMapper.toDepth(mode), ignoreMergeinfo, ignoreAncestry, dryRun, recordOnly, wrapper);
    }

    /**
     * Returns a configured client with the combined handler and no configuration session. Unlike
     * executeWith, nothing here disposes it or records its timings.
     */
    public ISVNClient getClient() throws SubversionException {
        return this.createConfiguredClient(this.combineHandlers((NotificationHandler)null), null);
    }

    /**
     * The choice maps through conflictChoices, where null stays null, and the mode becomes a
     * JavaHL depth.
     */
    public void resolveConflicts(@NotNull Set targets, RecursionMode mode, ConflictChoice choice) throws SubversionException {
        this.resolveChoices(toPathSetFromUrls(targets), RecursionMapper.toDepth(mode), toConflictChoice(choice));
    }

    /**
     * The single file goes through the List overload.
     */
    public void updateDepth(@NotNull File file, @NotNull RecursionMode mode) throws SubversionException {
        this.updateDepth(Collections.singletonList(file), mode);
    }

    /**
     * The List form goes to SetDepthAction with a mapped Depth and no changelists.
     */
    public void updateDepth(@NotNull List files, @NotNull RecursionMode mode) throws SubversionException {
        this.setDepthInternal(files, RecursionMapper.toDepth(mode), null);
    }

    /**
     * The Set form turns files into path strings (order not kept) and passes the RecursionMode
     * unmapped to UpdateDepthAction.
     */
    public void updateDepth(@NotNull Set files, @NotNull RecursionMode mode, @Nullable List changelists) throws SubversionException {
        this.updateDepthInternal(this.toCanonicalFiles(files), mode, changelists);
    }

    /**
     * Keeps the files' order while turning them into path strings, then runs UpdateDepthForAction
     * with the named changelist.
     */
    public void updateDepthFor(@NotNull Set files, @NotNull String changelist, @NotNull RecursionMode mode, @Nullable List changelists) throws SubversionException {
        LinkedHashSet paths = new LinkedHashSet();

        for(File file : (Set<File>)files) {
            paths.add(PathUtil.toPath(file));
        }

        this.updateDepthForInternal(paths, changelist, mode, changelists);
    }

    /**
     * Scans status entries under the file at INFINITY depth and turns each group's path list into
     * ChangeGroup objects.
     */
    public Map getChangelists(@NotNull File file) throws SubversionException {
        return this.groupChanges(this.changeGroups(PathUtil.toPath(file), null, RecursionMode.INFINITY));
    }

    /**
     * Diffs one working-copy path against itself at two revisions; relativeTo is converted only
     * when given.
     */
    public void diffInternal(@NotNull WorkingCopyTarget target, @Nullable Revision firstRevision, @Nullable Revision secondRevision, @Nullable File relativeTo, @NotNull OutputStream stream, RecursionMode mode, @Nullable List changelists, boolean ignoreAncestry, boolean noDiffDeleted, boolean force, boolean copiesAsAdds, boolean ignoreProps, boolean propsOnly, DiffOptions options) throws SubversionException {
        String path = PathUtil.toPath(target.getFile());
        this.writeDiffInternal(path, firstRevision, path, secondRevision, relativeTo != null ? PathUtil.toPath(relativeTo) : null, stream, mode, changelists, ignoreAncestry, noDiffDeleted, force, copiesAsAdds, ignoreProps, propsOnly, options);
    }

    public void writeDiff(@NotNull RepositoryTarget first, @Nullable Revision firstRevision, @NotNull RepositoryTarget second, @Nullable Revision secondRevision, @Nullable File relativeTo, @NotNull OutputStream stream, RecursionMode mode, @Nullable List changelists, boolean ignoreAncestry, boolean noDiffDeleted, boolean force, boolean copiesAsAdds, boolean ignoreProps, boolean propsOnly, DiffOptions options) throws SubversionException {
        this.writeDiffInternal(toUrl(first), firstRevision, toUrl(second), secondRevision, relativeTo != null ? PathUtil.toPath(relativeTo) : null, stream, mode, changelists, ignoreAncestry, noDiffDeleted, force, copiesAsAdds, ignoreProps, propsOnly, options);
    }

    public void logMerge(@NotNull Mergeinfo.LogKind kind, @NotNull WorkingCopyTarget target, @Nullable Revision pegRevision, @NotNull RepositoryTarget source, @Nullable Revision sourcePegRevision, boolean discoverChangedPaths, @NotNull RecursionMode mode, @Nullable Set revProps, @NotNull LogMessageCallback callback) throws SubversionException {
        this.logMergeInternal(kind, PathUtil.toPath(target.getFile()), pegRevision, toUrl(source), sourcePegRevision, discoverChangedPaths, mode, revProps, callback);
    }

    /**
     * The CleanupEvent is sent only after the action returns normally, and only to the own handler
     * if one exists.
     */
    public void cleanup(@NotNull File file) throws SubversionException {
        this.execute(new CleanupAction(this, file));
        EventDispatcher.accept(nonNullList(this.eventHandler), new NotifyEvent(new CleanupEvent(file)));
    }

    public void revert(@NotNull File file) throws SubversionException {
        this.execute(new RevertAction(this, file));
    }

    /**
     * Returns target unchanged when no handler is given and null when target is null. Otherwise it
     * returns a dynamic proxy that implements only the given type, loaded with target's class
     * loader, and routes every call through ClientProxyHandler with the client and handler.
     */
    private Object wrapWithEvents(Class type, Object target, @NotNull ISVNClient client, @Nullable NotificationHandler handler) {
        if (handler == null) {
            return target;
        } else if (target == null) {
            return null;
        } else {
            ClientProxyHandler proxyHandler = new ClientProxyHandler(target, client, handler);
            return Proxy.newProxyInstance(target.getClass().getClassLoader(), new Class[]{type}, proxyHandler);
        }
    }

    private long exportInternal(@NotNull String source, @NotNull File destination, Revision revision, Revision pegRevision, boolean force, boolean ignoreExternals, RecursionMode mode, String nativeEol) throws SubversionException {
        return (Long)this.execute(new ExportInternalAction(this, source, destination, revision, pegRevision, force, ignoreExternals, mode, nativeEol));
    }

    private void writeDiffInternal(@NotNull String first, @Nullable Revision firstRevision, @NotNull String second, @Nullable Revision secondRevision, @Nullable String relativeTo, @NotNull OutputStream stream, RecursionMode mode, @Nullable List changelists, boolean ignoreAncestry, boolean noDiffDeleted, boolean force, boolean copiesAsAdds, boolean ignoreProps, boolean propsOnly, DiffOptions options) throws SubversionException {
        this.execute(new WriteDiffInternalAction(this, first, firstRevision, second, secondRevision, relativeTo, stream, mode, changelists, ignoreAncestry, noDiffDeleted, force, copiesAsAdds, ignoreProps, propsOnly, options));
    }

    private void statusInternal(@NotNull String path, RecursionMode mode, boolean onServer, boolean getAll, boolean noIgnore, boolean ignoreExternals, Collection changelists, StatusCallback callback) throws SubversionException {
        this.execute(new StatusInternalAction(this, callback, path, mode, onServer, getAll, noIgnore, ignoreExternals, changelists));
    }

    private void copyFileInternal(@NotNull String from, @NotNull String to, @NotNull String path, boolean ignoreExternals) throws SubversionException {
        this.execute(new CopyFileAction(this, from, to, path, ignoreExternals));
    }

    /**
     * Empty sources throw ClientException2 before any session or client is created.
     */
    private void moveInternal(@NotNull Set sources, @NotNull String destination, boolean force, boolean moveAsChild, boolean makeParents, boolean metadataOnly, @Nullable Map revprops, @Nullable CommitMessageCallback messageCallback, @Nullable CommitCallback commitCallback) throws SubversionException {
        if (sources.isEmpty()) {
            throw new ClientException2("Move sources can't be empty");
        } else {
            int i = 1;
            this.execute(new MoveItemsAction(this, commitCallback, sources, destination, force, moveAsChild, makeParents, metadataOnly, revprops, messageCallback));
        }
    }

    private void moveSetInternal(@NotNull Set sources, @NotNull String destination, boolean force, boolean moveAsChild, boolean makeParents, boolean metadataOnly, boolean allowMixedRevisions, @Nullable Map revprops, @Nullable CommitMessageCallback messageCallback, @Nullable CommitCallback commitCallback) throws SubversionException {
        if (sources.isEmpty()) {
            throw new ClientException2("Move sources can't be empty");
        } else {
            this.execute(new MoveSetAction(this, commitCallback, sources, destination, force, moveAsChild, makeParents, metadataOnly, allowMixedRevisions, revprops, messageCallback));
        }
    }

    private void createPatchInternal(@NotNull String patchPath, @NotNull String targetPath, boolean dryRun, int stripCount, boolean reverse, boolean ignoreWhitespace, boolean removeTempFiles, PatchCallback callback) throws SubversionException {
        this.execute(new ApplyPatchAction(this, callback, patchPath, targetPath, dryRun, stripCount, reverse, ignoreWhitespace, removeTempFiles));
    }

    /**
     * Cancellation is checked before the action, so a cancelled checker throws without opening a
     * session.
     */
    private void mergeRangesInternal(@NotNull String source, Revision pegRevision, List ranges, @NotNull String localPath, boolean force, Depth depth, boolean ignoreMergeinfo, boolean ignoreAncestry, boolean dryRun, boolean recordOnly, ConflictResolverCallback resolver) throws SubversionException {
        this.checkCancelled();
        this.execute(new UpdateInternalAction(this, resolver, ignoreMergeinfo, source, pegRevision, ranges, localPath, force, depth, ignoreAncestry, recordOnly, dryRun));
    }

    private void switchInternal(@NotNull String first, Revision firstRevision, @NotNull String second, Revision secondRevision, @NotNull String localPath, boolean force, @NotNull Depth depth, boolean ignoreMergeinfo, boolean ignoreAncestry, boolean dryRun, boolean recordOnly, @Nullable ConflictResolverCallback resolver) throws SubversionException {
        this.checkCancelled();
        this.execute(new SwitchAction(this, resolver, first, firstRevision, second, secondRevision, localPath, force, depth, ignoreMergeinfo, ignoreAncestry, recordOnly, dryRun));
    }

    private void setDepthInternal(@NotNull List files, @NotNull Depth depth, @Nullable Collection changelists) throws SubversionException {
        this.execute(new SetDepthAction(this, files, depth, changelists));
    }

    private void blameInternal(@NotNull String path, Revision pegRevision, Revision startRevision, Revision endRevision, boolean ignoreMimeType, boolean includeMergedRevisions, BlameCallback callback) throws SubversionException {
        this.execute(new BlameAction(this, callback, path, pegRevision, startRevision, endRevision, ignoreMimeType, includeMergedRevisions));
    }

    /**
     * Rejects an empty source list before opening a session. externals may be null, as most
     * callers pass.
     */
    private void copyInternal(@NotNull List sources, @NotNull String destination, boolean copyAsChild, boolean makeParents, boolean ignoreExternals, boolean pinExternals, Map revprops, CommitMessageCallback messageCallback, CommitCallback commitCallback, Map externals) throws SubversionException {
        if (sources.isEmpty()) {
            throw new ClientException2("Copy sources can't be empty");
        } else {
            this.execute(new CopySourcesAction(this, commitCallback, sources, destination, copyAsChild, makeParents, ignoreExternals, pinExternals, externals, revprops, messageCallback));
        }
    }

    private void diffSummaryInternal(@NotNull String first, Revision firstRevision, @NotNull String second, Revision secondRevision, @NotNull Depth depth, @Nullable Collection changelists, boolean ignoreAncestry, @NotNull DiffSummaryCallback callback) throws SubversionException {
        this.execute(new DiffSummaryAction(this, callback, first, firstRevision, second, secondRevision, depth, changelists, ignoreAncestry));
    }

    /**
     * Cancellation is checked only when revision is not UNSPECIFIED, null included, so getInfo's
     * local lookups skip it. Entries are collected into a list in callback order.
     */
    private List fetchInfoInternal(@NotNull String path, @Nullable Revision revision, @Nullable Revision pegRevision, @NotNull RecursionMode mode) throws SubversionException {
        if (revision != Revision.UNSPECIFIED) {
            this.checkCancelled();
        }

        ArrayList infos = new ArrayList();
        this.infoInternal(path, revision, pegRevision, mode, null, new ListEntriesCollector(this, infos));
        return infos;
    }

    private void infoInternal(@NotNull String path, @Nullable Revision revision, Revision pegRevision, @NotNull RecursionMode mode, Collection changelists, InfoCallback callback) throws SubversionException {
        this.execute(new InfoAction(this, callback, path, revision, pegRevision, mode, changelists));
    }

    /**
     * After the action, an own handler gets an UpdateSummaryEvent with the first revision. The
     * event carries null when the array is null, empty or starts negative: {120, 121} gives 120,
     * while {-1} gives null.
     */
    private long[] getRevisionsInternal(Set paths, Revision revision, Depth depth, boolean depthIsSticky, boolean makeParents, boolean ignoreExternals, boolean allowUnversionedObstructions) throws SubversionException {
        this.checkCancelled();
        long[] revisions = (long[])this.execute(new RevisionsAction(this, paths, revision, depth, depthIsSticky, makeParents, ignoreExternals, allowUnversionedObstructions));
        if (this.eventHandler != null) {
            long first = revisions != null && revisions.length > 0 ? revisions[0] : -1L;
            EventDispatcher.accept(nonNullList(this.eventHandler), new NotifyEvent(new UpdateSummaryEvent(first >= 0L ? Long.valueOf(first) : null)));
        }

        return revisions;
    }

    private void logInternal(@NotNull String path, Revision pegRevision, @NotNull List ranges, boolean stopOnCopy, boolean discoverPath, boolean includeMergedRevisions, Set revProps, long limit, LogMessageCallback callback) throws SubversionException {
        this.execute(new LogMessagesAction(this, ranges, callback, path, pegRevision, stopOnCopy, discoverPath, includeMergedRevisions, revProps, limit));
    }

    private void listPropertiesInternal(@NotNull String path, Revision revision, Revision pegRevision, RecursionMode mode, Collection changelists, @NotNull ProplistCallback callback) throws SubversionException {
        this.execute(new PropertyListAction(this, callback, path, revision, pegRevision, mode, changelists));
    }

    private void listInheritedInternal(@NotNull String path, Revision revision, Revision pegRevision, RecursionMode mode, Collection changelists, InheritedProplistCallback callback) throws SubversionException {
        this.execute(new InheritedPropertiesAction(this, callback, path, revision, pegRevision, mode, changelists));
    }

    /**
     * A recursive lookup prefers the exact path's own value, then the first sorted path that
     * defines the name. When no collected path defines it, or when recursive is off,
     * GetPropertyAction fetches the value directly.
     */
    private byte[] getPropertyInternal(@NotNull String path, @NotNull String name, @NotNull Revision revision, @NotNull Revision pegRevision, boolean recursive) throws SubversionException {
        if (recursive) {
            Map byPath = this.collectLists(path, revision, pegRevision, RecursionMode.EMPTY, null, true);
            Map own = (Map)byPath.get(path);
            if (own != null && own.containsKey(name)) {
                return (byte[])own.get(name);
            }

            for(String otherPath : (List<String>)Lists.sorted(Lists.toList(byPath.keySet()))) {
                Map properties = (Map)byPath.get(otherPath);
                if (properties != null && properties.containsKey(name)) {
                    return (byte[])properties.get(name);
                }
            }
        }

        return (byte[])this.execute(new GetPropertyAction(this, path, name, revision, pegRevision));
    }

    /**
     * Returns an unordered set of path strings; duplicates collapse.
     */
    final Set toCanonicalFiles(Collection files) {
        HashSet paths = new HashSet();

        for(File file : (Collection<File>)files) {
            paths.add(PathUtil.toPath(file));
        }

        return paths;
    }

    private Set toPathSet(Set targets) {
        HashSet paths = new HashSet();

        for(WorkingCopyTarget target : (Set<WorkingCopyTarget>)targets) {
            paths.add(PathUtil.toPath(target.getFile()));
        }

        return paths;
    }

    private void updateDepthInternal(@NotNull Set paths, @NotNull RecursionMode mode, @Nullable List changelists) throws SubversionException {
        this.execute(new UpdateDepthAction(this, paths, mode, changelists));
    }

    private void updateDepthForInternal(@NotNull Set paths, @NotNull String changelist, @NotNull RecursionMode mode, @Nullable List changelists) throws SubversionException {
        this.execute(new UpdateDepthForAction(this, paths, changelist, mode, changelists));
    }

    /**
     * Empty input gives an immutable empty map. Each group is stored under its key as paths are
     * added, so a name with an empty path list gets no entry: {"a": [], "b": ["x"]} yields only
     * b's group.
     */
    private Map groupChanges(@NotNull Map pathsByGroup) {
        if (pathsByGroup.isEmpty()) {
            return Collections.emptyMap();
        } else {
            LinkedHashMap groups = new LinkedHashMap();
            Set names = pathsByGroup.keySet();

            for(String name : (Set<String>)names) {
                ChangeGroup group = new ChangeGroup(name);
                List paths = (List) pathsByGroup.get(name);

                for(String path : (List<String>)paths) {
                    group.add(new File(path));
                    groups.put(group.getKey(), group);
                }
            }

            return groups;
        }
    }

    @NotNull
    private Map changeGroups(@NotNull String path, List changelists, @NotNull RecursionMode mode) throws SubversionException {
        LinkedHashMap groups = new LinkedHashMap();
        StatusEntryCollector collector = new StatusEntryCollector(this, groups);
        this.execute(new ListStatusEntriesAction(this, path, changelists, mode, collector));
        return groups;
    }

    @Nullable
    private Object execute(@NotNull ClientAction action) throws SubversionException {
        return this.executeWith(action, null);
    }

    /**
     * The lifecycle of every operation: open a configuration session, build a native client with
     * the combined handler, and install the conflict resolver. It then runs the action, and in
     * finally disposes the client and closes the session. An IOException from openConfig becomes
     * ClientException2 before anything else is built.
     */
    private Object executeWith(@NotNull ClientAction action, @Nullable NotificationHandler handler) throws SubversionException {
        ISVNClient client = null;
        Stopwatch stopwatch = new Stopwatch();
        long started = 0L;
        ConfigSession session;

        try {
            session = this.authProvider.openConfig();
        } catch (IOException e) {
            throw new ClientException2(e.getMessage(), e);
        }

        Object result;
        try {
            NotificationHandler combined = this.combineHandlers(handler);
            client = this.createConfiguredClient(combined, session);
            if (this.conflictResolver != null) {
                client.setConflictResolver(this.conflictResolver);
            }

            // Timing starts here, after client setup, so the recorded times cover only the action
            // and the disposal.
            started = stopwatch.elapsed();
            result = action.run(client, combined);
        } catch (SubversionException e) {
            // unwrap Subversion errors that were wrapped in a runtime exception
            Throwable cause = e.getCause();
            // Only the chain SubversionException, then RuntimeException, then SubversionException
            // is unwrapped, and the innermost exception is thrown. Any other chain rethrows e
            // unchanged.
            if (!(cause instanceof RuntimeException)) {
                throw e;
            }

            cause = cause.getCause();
            if (!(cause instanceof SubversionException)) {
                throw e;
            }

            throw (SubversionException)cause;
        } catch (RuntimeException e) {
            // A RuntimeException whose direct cause is a SubversionException is turned back into
            // that checked exception; all others propagate as they are.
            Throwable cause = e.getCause();
            if (!(cause instanceof SubversionException)) {
                throw e;
            }

            throw (SubversionException)cause;
        } finally {
            // Timings are recorded only when a client was created. finished is taken before
            // dispose, so the disposal time can be told apart from the action time.
            if (client != null) {
                long finished = stopwatch.elapsed();
                client.dispose();
                long disposed = stopwatch.elapsed();
                this.timeTracker.recordTimings(started, finished, disposed);
            }

            // Closed after the client is disposed, on both normal and exceptional exit.
            if (session != null) {
                session.close();
            }

        }

        return result;
    }

    private void commitInternal(@NotNull Set paths, boolean force, boolean keepLocal, @Nullable Map revprops, @Nullable CommitMessageCallback messageCallback, @Nullable CommitCallback commitCallback) throws SubversionException {
        this.execute(new CommitInternalAction(this, commitCallback, paths, force, keepLocal, revprops, messageCallback));
    }

    private void resolveChoices(@NotNull Set paths, Depth depth, ConflictResult.Choice choice) throws SubversionException {
        this.execute(new ResolveChoiceAction(this, paths, depth, choice));
    }

    private void logMergeInternal(@NotNull Mergeinfo.LogKind kind, @NotNull String path, @Nullable Revision pegRevision, @NotNull String source, @Nullable Revision sourcePegRevision, boolean discoverChangedPaths, @NotNull RecursionMode mode, @Nullable Set revProps, @NotNull LogMessageCallback callback) throws SubversionException {
        this.execute(new LogMergeAction(this, callback, kind, path, pegRevision, source, sourcePegRevision, discoverChangedPaths, mode, revProps));
    }

    @NotNull
    private ISVNClient createConfiguredClient(@Nullable NotificationHandler handler, @Nullable ConfigSession session) throws SubversionException {
        ISVNClient client = createNativeClient();
        if (configDirectory != null) {
            client.setConfigDirectory(configDirectory.getAbsolutePath());
        }

        client.setConfigEventHandler(new ClientConfigHandler(this, session));
        if (handler != null) {
            client.notification2(new NotificationBridge(this, handler, client));
            client.setProgressCallback(new ProgressBridge(this, client, handler));
        }

        client.setPrompt(new PromptProvider(this.authProvider));
        if (tunnelAgent != null) {
            client.setTunnelAgent(tunnelAgent);
        }
        return client;
    }

    @Nullable
    private NotificationHandler combineHandlers(@Nullable NotificationHandler handler) {
        NotificationHandler ownHandler = "true".equals(System.getProperty("com.talvatra.test.skipevents")) ? null : this.eventHandler;
        if (handler == null) {
            return ownHandler;
        } else {
            return ownHandler == null ? handler : new CompositeNotificationHandler(Arrays.asList(handler, ownHandler));
        }
    }

    /**
     * Throws ClientException2.cancelled() when the checker reports cancellation.
     */
    private void checkCancelled() {
        if (this.cancelChecker.isCancelled()) {
            throw ClientException2.cancelled();
        }
    }

    /**
     * Null in, null out; a choice missing from the table also yields null.
     */
    private static ConflictResult.Choice toConflictChoice(ConflictChoice choice) {
        if (choice == null) {
            return null;
        } else {
            return (ConflictResult.Choice) conflictChoices.get(choice);
        }
    }

    /**
     * Turns WorkingCopyTarget files into path strings, keeping order and dropping duplicates; null
     * input gives an empty set.
     */
    static Set toPathSetFromUrls(Collection targets) {
        Set paths = new LinkedHashSet();
        if (targets != null) {
            for(WorkingCopyTarget target : (Collection<WorkingCopyTarget>)targets) {
                paths.add(PathUtil.toPath(target.getFile()));
            }
        }

        return paths;
    }

    /**
     * Returns the targets' File objects, not strings, in order; null input gives an empty set.
     */
    private static Set toUrls(Collection targets) {
        Set files = new LinkedHashSet();
        if (targets != null) {
            for(WorkingCopyTarget target : (Collection<WorkingCopyTarget>)targets) {
                files.add(target.getFile());
            }
        }

        return files;
    }

    /**
     * Ordered, deduplicated path strings for the files; null input gives an empty set.
     */
    static Set toFiles(Collection files) {
        Set paths = new LinkedHashSet();
        if (files != null) {
            for(File file : (Collection<File>)files) {
                paths.add(PathUtil.toPath(file));
            }
        }

        return paths;
    }

    /**
     * Null targets are skipped, and each remaining target contributes its encoded string form.
     */
    static Set toUrlStrings(Collection targets) {
        Set urls = new LinkedHashSet();
        if (targets != null) {
            for(RepositoryTarget target : (Collection<RepositoryTarget>)targets) {
                if (target != null) {
                    urls.add(toUrl(target));
                }
            }
        }

        return urls;
    }

    /**
     * Polls the handler's cancellation check. When it throws CancelledException, the native client
     * is asked to cancel, and a ClientException from that is logged, not thrown. Without a handler
     * nothing happens.
     */
    static void cancelOperation(@NotNull ISVNClient client, @Nullable NotificationHandler handler) {
        if (handler == null) {
            return;
        }

        try {
            handler.checkCancelled();
        } catch (CancelledException cancelled) {
            try {
                client.cancelOperation();
            } catch (ClientException e) {
                log.error("Error in canceling operation", e);
            }
        }

    }

    /**
     * Drops nulls from the arguments, and a null array gives an immutable empty list. A null
     * handler passed alone still arrives wrapped in a one-element array, so
     * nonNullList(eventHandler) with no handler gives an empty list.
     */
    private static List nonNullList(@Nullable Object... items) {
        if (items == null) {
            return Collections.emptyList();
        } else {
            ArrayList result = new ArrayList();

            for(Object item : items) {
                if (item != null) {
                    result.add(item);
                }
            }

            return result;
        }
    }

    private static List toCopySources(List pairs, @NotNull Revision defaultRevision, @NotNull Revision pegRevision) {
        ArrayList sources = new ArrayList();

        for(CopyPair pair : (List<CopyPair>)pairs) {
            Revision revision = toRevisionOr(pair.getRevision(), defaultRevision);
            sources.add(new CopySource(toUrl(pair.getSource()), revision, pegRevision));
        }

        return sources;
    }

    private static List toWorkingCopySources(List files) {
        ArrayList sources = new ArrayList();

        for(File file : (List<File>)files) {
            sources.add(new CopySource(PathUtil.toPath(file), Revision.WORKING, Revision.WORKING));
        }

        return sources;
    }

    /**
     * Unlike toRevision, there is no negative check: -1 becomes Revision.getInstance(-1), and only
     * null takes the fallback.
     */
    private static Revision toRevisionOr(Long number, Revision fallback) {
        return number != null ? Revision.getInstance(number) : fallback;
    }

    /**
     * A null target yields null.
     */
    private static String toUrl(RepositoryTarget target) {
        return target != null ? target.toEncodedString() : null;
    }

    /**
     * Package-level entry to the private wrapWithEvents for classes that hold an owner instance.
     */
    static Object access$100(TalvaTraClient owner, Class type, Object target, ISVNClient client, NotificationHandler handler) {
        return owner.wrapWithEvents(type, target, client, handler);
    }

    /**
     * Package-level access to the private toUrl conversion.
     */
    static String urlOf(RepositoryTarget target) {
        return toUrl(target);
    }
}
