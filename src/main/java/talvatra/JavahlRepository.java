/*
 * Exposes repository queries and changes through pooled remote sessions. Most public methods wrap
 * their arguments in an action object and pass it to runWithRemote. That method leases a session
 * for the configured URL, attaches the credentials as cancel listener, runs the action and returns
 * the lease in every case. The caller then casts the result. Methods taking an SvnUrl first turn
 * it into a path relative to the repository URL, which costs one more remote round trip. Pool
 * failures arrive as PoolException and are rethrown through unwrap.
 */
package talvatra;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.ISVNRemote;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.CommitCallback;
import org.apache.subversion.javahl.callback.LogMessageCallback;
import org.apache.subversion.javahl.callback.RemoteStatus;
import org.apache.subversion.javahl.types.DirEntry;
import org.apache.subversion.javahl.types.Mergeinfo;
import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavahlRepository implements LogFetcher {
  /**
   * Package-visible so that actions such as CommitAction log through the same logger.
   */
  static final Logger LOG = LoggerFactory.getLogger("com.miratra.talvatra.jsvninterface.repository.SuSvnRepositoryImpl");

  private final SessionPool pool;
  private final SvnUrl url;
  @Nullable
  private final AuthCredentials2 auth;

  public JavahlRepository(SessionPool pool, SvnUrl url, @Nullable AuthCredentials2 auth) {
    this.pool = pool;
    this.url = url;
    this.auth = auth;
  }

  @Override
  public String getUuid() {
    return (String) runWithRemote(new UuidAction(this));
  }

  @Override
  public SvnUrl getRootUrl() {
    final String svnUrl = (String) runWithRemote(new RootUrlAction(this));
    return parseUrl(svnUrl);
  }

  @Override
  public SvnUrl getRepositoryUrl() {
    final String value = (String) runWithRemote(new HeadUrlAction(this));
    return parseUrl(value);
  }

  @Override
  public SvnUrl getCurrentUrl() {
    // Leases a session directly instead of using runWithRemote, because the answer is the
    // session's own URL and needs no action. The release logic is the same.
    RemoteSession lease = null;
    try {
      lease = acquireRemote();
      return parseUrl(lease.getUrl());
    } catch (PoolException e) {
      throw e.unwrap();
    } finally {
      if (lease != null) {
        releaseRemote(lease);
      }
    }
  }

  @Override
  public long getLatestRevision() {
    // The action's Long is unboxed on return, so it must not be null.
    final Long rev = (Long) runWithRemote(new LatestRevisionAction(this));
    return rev;
  }

  @Override
  public long getRevisionAtDate(@NotNull final Date date) {
    final Long rev = (Long) runWithRemote(new RevisionByDateAction(this, date));
    return rev;
  }

  @Override
  public void setRevisionProperty(final long revision, final String propertyName, final byte[] propertyValue, final byte[] originalValue) {
    runWithRemote(new SetRevPropAction(this, propertyValue, revision, propertyName, originalValue));
  }

  @Override
  public void commitEditor(final EditorDriver editorDriver, final Map pathMap, final CommitCallback callback, final Set changelists, final boolean keepLocks) {
    runWithRemote(new CommitAction(this, pathMap, callback, changelists, keepLocks, editorDriver));
  }

  @Override
  public long catUrl(@Nullable Long revision, @NotNull final SvnUrl url, OutputStream out, Map properties) {
    // Converting the URL needs the repository URL first, so this makes two leases: one for the
    // conversion and one for the fetch.
    return catPath(revision, toRepositoryPath(url), out, properties);
  }

  @Override
  public long catPath(final Long revision, @NotNull final RepoPath path, final OutputStream out, final Map properties) {
    // getPropertiesAt calls this with a null stream only to collect the properties of a file.
    return (Long) runWithRemote(new FetchFileAction(this, revision, path, out, properties));
  }

  @Override
  public long lastChangedRevision(final Long revision, @NotNull final RepoPath path, final int depth, final Map dirents, final Map properties) {
    // getPropertiesAt calls this with depth 0 and null dirents only to collect the properties of a
    // directory.
    final long value = (Long) runWithRemote(new FetchDirAction(this, dirents, depth, revision, path, properties));
    return value;
  }

  @Override
  public Map getMergeInfo(final Iterable paths, final long revision, final Mergeinfo.Inheritance inheritance, final boolean includeDescendants) {
    // A null path collection stays null on the way to the action.
    final List list = toPathStrings(paths);
    final Map mergeInfo = (Map) runWithRemote(new MergeInfoAction(this, list, revision, inheritance, includeDescendants));
    // A null answer is passed on as null, not as an empty map.
    if (mergeInfo == null) {
      return null;
    }
    final Map result = new HashMap();
    // Re-keys the answer from path strings to RepoPath values; for example, key "trunk/a" becomes
    // RepoPath.of("trunk/a") with the same value.
    for (Iterator it = mergeInfo.keySet().iterator(); it.hasNext();) {
      final String path = (String) it.next();
      result.put(RepoPath.of(path), mergeInfo.get(path));
    }
    return result;
  }

  @Override
  public void reportStatus(@NotNull final ReporterDriver driver,
                                 @Nullable final String target,
                                 @Nullable final Long revision,
                                 final ChangeKind4 recurse,
                                 final RemoteStatus statusCallback) {
    runWithRemote(new StatusReportAction(this, target, revision, recurse, statusCallback, driver));
  }

  @Override
  public void logPaths(@Nullable final Iterable orderedPaths, @Nullable final Long startRevision, @Nullable final Long endRevision, final Integer limit, final boolean discoverChangedPaths, final boolean strictNode, final boolean includeMergedRevisions, @Nullable final Iterable revisionProperties, @NotNull final LogMessageCallback handler) {
    // Each URL costs a repository URL lookup during conversion. A null iterable stays null.
    logTargets(toRepositoryPaths(orderedPaths), startRevision, endRevision, limit, discoverChangedPaths, strictNode, includeMergedRevisions, revisionProperties, handler);
  }

  @Override
  public void logTargets(@Nullable final Collection paths, @Nullable final Long startRevision, @Nullable final Long endRevision, final Integer limit, final boolean discoverChangedPaths, final boolean strictNode, final boolean includeMergedRevisions, @Nullable final Iterable revisionProperties, @NotNull final LogMessageCallback handler) {
    // A limit of 0 or below fails here, before any session is leased; null passes.
    Preconditions.checkArgument(limit == null || limit >= 1);
    runWithRemote(new LogAction(this, startRevision, paths, endRevision, limit, discoverChangedPaths, strictNode, includeMergedRevisions, revisionProperties, handler));
  }

  @Override
  public NodeKindType getNodeKind(@NotNull final SvnUrl url, @Nullable final Long revision) {
    final RepoPath path = toRepositoryPath(url);
    return getNodeKind(path, revision);
  }

  @Override
  public NodeKindType getNodeKind(@NotNull final RepoPath path, @Nullable final Long revision) {
    final NodeKind nodeKind = (NodeKind) runWithRemote(new NodeKindAction(this, path, revision));
    // Maps the remote node kind to the program's own kind type.
    return ChangedPath.fromNodeKind(nodeKind);
  }

  @Override
  @Nullable
  public DirEntry getDirEntry(@NotNull final SvnUrl url, @Nullable final Long revision) {
    final RepoPath path = toRepositoryPath(url);
    return getDirEntry(path, revision);
  }

  @Override
  @Nullable
  public DirEntry getDirEntry(@NotNull final RepoPath path, @Nullable Long revision) {
    final DirEntry dirEntry = (DirEntry) runWithRemote(new DirEntryAction(this, path, revision));
    return dirEntry;
  }

  /**
   * Maps each revision to an absolute URL. Each path the server returns is appended to the
   * repository root; for example, path /trunk/a under root R becomes R/trunk/a.
   */
  public Map getPathLocations(SvnUrl url, long number, Iterable validRevisions) {
    final RepoPath path = toRepositoryPath(url);
    final Map locations = (Map) runWithRemote(new LocationsAction(this, path, number, validRevisions));
    final Map result = new HashMap();
    // The root is looked up once, outside the loop, so it costs one extra session lease in total.
    final SvnUrl rootUrl = getRootUrl();
    for (Iterator it = locations.keySet().iterator(); it.hasNext();) {
      final Long revision = (Long) it.next();
      final String remotePath = (String) locations.get(revision);
      result.put(revision, resolveSubpath(remotePath, rootUrl));
    }
    return result;
  }

  @Override
  public List getLogEntries(final SvnUrl url, final long start, final long ignored, final long to) {
    final RepoPath path = toRepositoryPath(url);
    return (List) runWithRemote(new HistoryAction(this, path, start, ignored, to));
  }

  @Override
  public List getLogEntries(@NotNull final SvnUrl url, final long start, final long to, final boolean includeMergedRevisions) {
    final RepoPath path = toRepositoryPath(url);
    return (List) runWithRemote(new FileHistoryAction(this, path, start, to, includeMergedRevisions));
  }

  /**
   * The properties of the item at the URL and revision: only those named by keys, or all of them
   * when keys is null.
   */
  @Override
  public Map getPropertiesAt(SvnUrl url, long revision, Iterable keys) {
    // Costs up to three leases: one to convert the URL, one to get the node kind and one to read
    // the properties.
    final RepoPath path = toRepositoryPath(url);
    final Map properties = new HashMap();
    // Directories are read through lastChangedRevision and everything else through catPath; both
    // fill the shared properties map.
    if (getNodeKind(path, Long.valueOf(revision)) == NodeKindType.DIR) {
      lastChangedRevision(Long.valueOf(revision), path, 0, null, properties);
    } else {
      catPath(Long.valueOf(revision), path, null, properties);
    }
    if (keys == null) {
      return properties;
    }
    final Map result = new HashMap();
    // Keys absent from the properties are left out, not mapped to null. For example, keys {a, b}
    // with only a set give a one-entry map.
    for (Iterator it = keys.iterator(); it.hasNext();) {
      final Object key = it.next();
      if (properties.containsKey(key)) {
        result.put(key, properties.get(key));
      }
    }
    return result;
  }

  @Override
  public Map getProperties(final RepoPath path, final ChangeKind4 recurse) {
    return (Map) runWithRemote(new PropertiesAction(this, path, recurse));
  }

  @Override
  public boolean hasCapability(@NotNull final ISVNRemote.Capability capability) {
    final Boolean enabled = (Boolean) runWithRemote(new CapabilityAction(this, capability));
    return enabled;
  }

  /**
   * Turns a ConflictException from parsing into a FrameException that carries the bad text.
   */
  private SvnUrl parseUrl(final String value) {
    try {
      return SvnUrl.parseCanonical(value);
    } catch (ConflictException e) {
      throw new FrameException("Cannot parse URL: " + value, e);
    }
  }

  private SvnUrl resolveSubpath(final String arg, SvnUrl rootUrl) {
    try {
      // The path is appended encoded to the given root URL.
      return rootUrl.appendPathEncoded(RepoPath.of(arg));
    } catch (ConflictException e) {
      throw new FrameException("Cannot parse path: " + arg, e);
    }
  }


  /**
   * Resolves against getRepositoryUrl, not getRootUrl. A URL outside that location makes
   * getPathRelativeTo return null, which becomes a ConflictException.
   */
  private RepoPath toRepositoryPath(final SvnUrl url) {
    final SvnUrl root = getRepositoryUrl();
    RepoPath path = url.getPathRelativeTo(root);
    if (path == null) {
      throw new ConflictException(String.format("The location %s is not under repository root %s", url.toEncodedString(), root.toEncodedString()));
    }
    return path;
  }

  private List toRepositoryPaths(final Iterable orderedPaths) {
    if (orderedPaths == null) {
      return null;
    }
    final List result = new ArrayList();
    for (Iterator it = orderedPaths.iterator(); it.hasNext();) {
      final SvnUrl url = (SvnUrl) it.next();
      final RepoPath path = toRepositoryPath(url);
      result.add(path);
    }
    return result;
  }

  /**
   * Returns whatever the action returns, possibly null; callers cast it to the type they expect.
   */
  @Nullable
  private Object runWithRemote(@NotNull final RemoteAction action) {
    RemoteSession lease = null;
    try {
      lease = acquireRemote();
      return action.execute(lease.getRemote());
    } catch (PoolException e) {
      throw e.unwrap();
    } finally {
      // The lease stays null when acquire throws, so only a granted lease is given back.
      if (lease != null) {
        releaseRemote(lease);
      }
    }
  }

  private RemoteSession acquireRemote() {
    // The guard avoids building the message when debug logging is off.
    if (LOG.isDebugEnabled()) {
      LOG.debug("Allocating ISVNRemote holder from pool for " + url.toEncodedString());
    }
    RemoteSession lease = pool.acquire(url);
    // Set on every lease, with auth possibly null.
    lease.setCancelListener(auth);
    return lease;
  }

  private void releaseRemote(RemoteSession lease) {
    pool.release(lease);
  }

  private static long unwrapRevision(Long arg) {
    return arg == null ? -1 : arg;
  }

  /**
   * Package-visible helper. Null in gives null out. Every element must be a RepoPath, or the cast
   * throws ClassCastException.
   */
  static List toPathStrings(@Nullable Iterable paths) {
    if (paths == null) {
      return null;
    }
    List list = new ArrayList();
    for (Iterator it = paths.iterator(); it.hasNext();) {
      RepoPath path = (RepoPath) it.next();
      list.add(path.toPathString());
    }
    return list;
  }
}
