/*
 * Creates one StatusScanner per base path. All scanners from this factory share one result sink,
 * excluded path set, revision set and status cache, and factories made by forFields share them as
 * well. createScanner derives the core status options from the requested fields, opens a client
 * context for the admin area's configuration, and creates a core scanner only when the base file
 * is a working copy root. onFileVisited drops a path's cached collection, and buildStatus builds
 * the status for the root path that StatusScanner.acceptsPath visits.
 */
package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Info;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class StatusScannerFactory implements RemoteStateFactory {

  private static final AppLogger LOG = AppLoggers.get("talvatra.model.local.factory");

  private final ChangeSetProvider workingCopyFactory;
  private final ConfigOptionsProvider adminArea;
  private final ErrorPolicy errorPolicy;
  private final Updater updater;

  private final ScanOptions options;
  private final ResultSink resultSink;

  private final Set excludedPaths;
  private final RevisionSet revisionSet;

  /**
   * Passed to every scanner as its path info map. When it is null, scans run without the caching
   * wrapper.
   */
  private final Map itemInfoMap;

  private final RepositoryRoot pathFactory;
  private final ClientContext infoClient;

  /**
   * Handed to each scanner as its result map and to every tracker. onFileVisited locks on the map
   * itself before removing from it.
   */
  private final Map statusCache;

  /**
   * Looks up the file's info through the client. The status is marked true and carries the parsed
   * URL only when info data exists and the file is a directory. A file with info keeps its data
   * but gets false and no URL. A SubversionException yields a status with no working copy data at
   * all.
   */
  public static WcStatus buildStatus(final File file, final RepositoryLocation location, final ClientContext client) {
    DefaultEnvironment itemStatus = DefaultEnvironment.create(file, "");
    try {
      Info info = client.getClient().getInfo(file);
      WcStatusData statusData = (info != null) ? WcStatusData.fromInfo(info) : null;
      SvnUrl url = (info != null && info.getUrl() != null) ? SvnUrl.parse(info.getUrl()) : null;
      if (statusData == null || !file.isDirectory()) {
        return new WcStatus(file, itemStatus, false, null, statusData, location);
      } else {
        return new WcStatus(file, itemStatus, true, url, statusData, location);
      }
    } catch (SubversionException e) {
      // Fall back to a status without working copy data
      return new WcStatus(file, itemStatus, false, null, null, location);
    }
  }

  /**
   * A factory built this way starts with its own empty sink, excluded set, revision set and cache.
   * Factories derived from it share these.
   */
  public StatusScannerFactory(final @Nullable ChangeSetProvider workingCopyFactory, final ConfigOptionsProvider adminArea,
      final @Nullable ErrorPolicy errorPolicy, final @Nullable Updater updater, final @NotNull ScanOptions options, final @Nullable Map itemInfoMap, final @NotNull ClientContext infoClient,
      final @NotNull RepositoryRoot pathFactory) {
    statusCache = new HashMap();
    this.adminArea = adminArea;
    this.workingCopyFactory = workingCopyFactory;
    this.errorPolicy = errorPolicy;
    this.updater = updater;
    this.options = options;
    this.itemInfoMap = itemInfoMap;
    this.pathFactory = pathFactory;
    this.resultSink = new ResultSink();
    this.excludedPaths = new HashSet();
    this.revisionSet = new RevisionSet();
    this.infoClient = infoClient;
  }

  /**
   * Wraps a ConflictException from setup as a ModelException when its cause is a Subversion
   * conflict, and as a ScanFailure otherwise. Without a working copy root at base, the scanner
   * gets no core scanner, so its assignStates returns the revisions unchanged.
   */
  @Override
  public @NotNull RemoteStateProcessor createScanner(final RepoPath base, final WorkingCopyModel model, final List paths, final ProgressScope report, final boolean flag) {
    LOG.debug("createScanner: (base=" + base + ", pathsToScan=" + paths + ")");
    final ChangeSetManager manager = (workingCopyFactory != null) ? workingCopyFactory.getChangeSetManager() : null;
    File file = model.getFileFor(base);
    final StatusScanner scanner;
    try {
      StatusOptions statusOptions = buildScanFlags(options.getFields());
      OptionsHolder holder = new OptionsHolder(statusOptions);
      RevisionSet revisions = new RevisionSet();
      for (Iterator iter2 = paths.iterator(); iter2.hasNext(); ) {
        PathEntry entry = (PathEntry) iter2.next();
        // Each requested path is resolved against base and must not resolve to null. Its ancestors
        // are then added with the ANCESTOR kind.
        RepoPath path = (RepoPath) Checks.checkNotNull(entry.getPath().resolve(base));
        revisions.add(new PathEntry(path, entry.getKind()));
        for (Iterator iter3 = PathUtil.ancestors(path).iterator(); iter3.hasNext(); ) {
          RepoPath ancestor = (RepoPath) iter3.next();
          // Add parent paths.
          revisions.add(new PathEntry(ancestor, PathKind.ANCESTOR));
        }
      }
      // The scanner's client is configured from the admin area's current options at the moment
      // each scanner is created.
      final ClientContext context = infoClient.forConfig(adminArea.getConfigOptions());
      final WorkingCopyStatus status;
      if (WorkingCopyStatus.isWorkingCopyRoot(file, context)) {
        status = WorkingCopyStatus.create(file, model.getRootFile(), holder, context);
      } else {
        status = null;
      }
      // The scanner's root location is the model's status location with base appended.
      scanner = new StatusScanner(options.getFields(), manager, errorPolicy, resultSink, itemInfoMap, updater, excludedPaths, options, status, context, revisionSet, RepositoryLocation.append(model.getStatusInfo(), base), statusCache);
    } catch (ConflictException e) {
      LOG.warn("Status scanner initialization cancelled: " + e.getMessage());
      if (LOG.isDebugEnabled()) {
        LOG.debug(e.getMessage(), e);
      }
      if (e.getCause() instanceof SubversionException && ConflictException.isConflict((SubversionException) e.getCause())) {
        throw new ModelException();
      } else {
        throw new ScanFailure(e);
      }
    }
    return scanner;
  }

  /**
   * A factory whose scans fill in the given fields, with this factory's settings otherwise; its
   * scans share this factory's results, excluded paths, rescan paths and collections.
   */
  public StatusScannerFactory forFields(final @NotNull ScanFields fields) {
    // Copies the recursive, updates and ignored flags and replaces only the field selection.
    return new StatusScannerFactory(this, new ScanOptions(options.isRecursive(), options.isShowUpdates(), options.isShowIgnored(), fields));
  }

  /**
   * Shares every collaborator and shared collection with base, by reference; only the options
   * differ.
   */
  private StatusScannerFactory(final @NotNull StatusScannerFactory base, final @NotNull ScanOptions options) {
    this.statusCache = base.statusCache;
    this.adminArea = base.adminArea;
    this.workingCopyFactory = base.workingCopyFactory;
    this.errorPolicy = base.errorPolicy;
    this.updater = base.updater;
    this.options = options;
    this.itemInfoMap = base.itemInfoMap;
    this.pathFactory = base.pathFactory;
    this.resultSink = base.resultSink;
    this.excludedPaths = base.excludedPaths;
    this.revisionSet = base.revisionSet;
    this.infoClient = base.infoClient;
  }

  /** The scan of the path failed: the collection of its last scan is stale and no longer reported. */
  @Override
  public void onFileVisited(File file, RepoPath path, SyncContext context) {
    // Later scans of the same path can store a new collection again.
    synchronized (statusCache) {
      statusCache.remove(path);
    }
  }

  public ResultSink getResults() {
    // Returns the shared sink itself, which every scanner from this factory adds its changed
    // locations to.
    return resultSink;
  }

  public RevisionSet getRevisionSet() {
    return revisionSet;
  }

  public ScanTracker createTracker(final boolean preserve) {
    // The tracker works on the live shared cache, not on a copy.
    return new ScanTracker(statusCache, preserve);
  }

  /**
   * Duplicate field kinds collapse in the set, and kinds other than the three checked are ignored.
   * Example: fields fileSize and properties give properties true, file size true and modification
   * time false.
   */
  private static StatusOptions buildScanFlags(final ScanFields fields) {
    List list = fields.getFieldList();
    Set set = new HashSet();
    // Collect the requested field kinds.
    for (Iterator iter2 = list.iterator(); iter2.hasNext(); ) {
      ScanItem field = (ScanItem) iter2.next();
      set.add(field.getKind());
    }
    boolean properties = set.contains(ScanFieldKind.properties);
    boolean fileSize = set.contains(ScanFieldKind.fileSize);
    boolean modificationTime = set.contains(ScanFieldKind.fileModificationTime);
    return new StatusOptions(properties, fileSize, modificationTime);
  }
}
