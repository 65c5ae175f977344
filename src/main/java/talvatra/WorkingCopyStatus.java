/*
 * Entry point for status queries on a working copy. Static helpers find the working-copy root from
 * the client's info, check whether a path is managed, and run a status walk into a given handler.
 * Single-path lookups collect into a one-element array through SingleEntryCollector. An instance
 * binds a root, an admin directory, options and a client factory. runCollection checks the root,
 * runs a StatusWalker and keeps the walker's StatusCollection for getCollection.
 */
package talvatra;

import java.io.File;
import java.util.Objects;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Info;
import org.apache.subversion.javahl.types.Status;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WorkingCopyStatus {

  private static final AppLogger LOG = AppLoggers.get("talvatra.status");

  private final File root;

  private final File adminDir;

  private final StatusOptions options;

  private final ClientFactory client;

  private StatusCollection collection;

  /**
   * Returns the status of {@code entry}.
   *
   * @param entry working copy directory or file.
   */
  @Nullable
  public static Status2 getStatus(@NotNull File entry, @NotNull ClientFactory clientFactory) {
    // Throws ConflictException when the entry lies in no working copy.
    File wcRoot = requireWcRoot(entry, clientFactory);

    // First try quickly whether entry is not a symbolic link

    RepoPath nodePath = PathUtil.getRelativePath(wcRoot, entry);
    // The direct relative path is tried first because it needs no file system access.
    if (nodePath != null)
      return getStatusOfEntry(wcRoot, nodePath, clientFactory);

    // If the plain paths do not nest, as when a symbolic link lies between them, both are
    // canonicalized and compared again.
    File f1a = FileCopier.canonicalize(wcRoot, LOG);
    File f2a = FileCopier.canonicalize(entry, LOG);

    nodePath = PathUtil.getRelativePath(f1a, f2a);
    // Paths that still do not nest after canonicalization are treated as an internal error.
    if (nodePath == null)
      throw new InternalException(
          "Entry path should be relative to root: " + wcRoot + '(' + f1a + "), entry: " + entry + '(' + f2a + ')');

    return getStatusOfEntry(wcRoot, nodePath, clientFactory);
  }

  /**
   * Gets the status of just one path.
   *
   * @return The status of the {@code entry} or {@code null} if none was reported for it.
   */
  @Nullable
  public static Status2 getStatusOfEntry(File wcRoot, RepoPath nodePath, ClientFactory clientFactory) {
    File entry = new File(wcRoot, nodePath.getOsPath());

    // One-element array used as an out parameter: the collector writes the matching status into
    // it, and it stays null when nothing matches.
    Status2[] statusObj = new Status2[1];
    SingleEntryCollector collector = new SingleEntryCollector(entry, statusObj);

    // The path is registered with change kind EMPTY, which the directory visitor treats as a
    // reason not to descend below a directory.
    RevisionSet revisionSet = RevisionSet.of(nodePath, ChangeKind4.EMPTY);

    // Default options mean externals are not ignored, there is no remote check and there is no
    // recursion.
    collectStatus(wcRoot, revisionSet, true, StatusOptions.DEFAULT, clientFactory, collector);

    return statusObj[0];
  }

  public static void collectStatus(
      @NotNull File wcRoot,

      @NotNull RevisionSet revisionSet,
      boolean makeDialog,
      @NotNull StatusOptions options,
      @NotNull ClientFactory clientFactory,

      @NotNull StatusHandler collector) {
    CancelCheck2 cancelCheck = CancelCheck2.DEFAULT;
    // Static walks use the default cancel check and pass the root itself as the admin directory.
    WorkingCopyStatus wcStatus = create(wcRoot, wcRoot, new OptionsHolder(options), clientFactory);

    try {
      wcStatus.runCollection(
          revisionSet,
          makeDialog,
          collector,
          cancelCheck);
    } catch (SubversionException e) {
      // The library's checked exception is rethrown as ConflictException.
      throw new ConflictException(e);
    }
  }

  public static void collectPathStatus(
      @NotNull File wcPath,
      boolean recursive,

      @NotNull ChangeKind4 changeKind,
      @NotNull StatusHandler collector,

      @NotNull ClientFactory clientFactory,
      @NotNull StatusOptions statusOptions) {

    // wcPath must lie in a working copy; the walk then covers its path relative to that root with
    // the given change kind.
    File wcRoot = requireWcRoot(wcPath, clientFactory);
    RepoPath path = PathUtil.getRelativePath(wcRoot, wcPath);

    RevisionSet revisions = RevisionSet.of(path, changeKind);

    collectStatus(wcRoot, revisions, recursive, statusOptions, clientFactory,
        collector);
  }

  public static OptionsHolder defaultOptions() {
    return optionsOf(StatusOptions.DEFAULT);
  }

  public static OptionsHolder optionsOf(StatusOptions options) {
    return new OptionsHolder(options);
  }

  public static WorkingCopyStatus create(@NotNull File root, File adminDir,
                                         @NotNull OptionsHolder options, @NotNull ClientFactory client) {
    return new WorkingCopyStatus(root, adminDir, client, options.getOptions());
  }

  public static boolean isWorkingCopyRoot(File dir, @NotNull ClientFactory client) {
    try {
      File wcRoot = requireWcRoot(dir, client);
      // File.equals compares path spellings, so a root given in another form, such as a relative
      // one, yields false.
      return Objects.equals(dir, wcRoot);
    } catch (ConflictException subversionException) {
      // Lying outside any working copy counts as not being a root.
      return false;
    }
  }

  @NotNull
  public static File requireWcRoot(@NotNull File entry, @NotNull ClientFactory clientFactory) {
    TalvaTraClient client = clientFactory.createClient();

    File wcRoot = requireWcRootFor(
        entry,
        client);

    return wcRoot;
  }

  @NotNull
  public static File requireWcRootFor(@NotNull File entry,
                                      @NotNull TalvaTraClient client) {
    File wcRoot = findWcRoot(
        entry,
        client);

    // A missing info and a missing root both end here as ConflictException.
    if (wcRoot == null)
      throw new ConflictException(String.format("The node '%s' is not in the working copy", entry), 155007);

    return wcRoot;
  }

  @Nullable
  public static File findWcRoot(@NotNull File entry, @NotNull TalvaTraClient client) {
    Info info = InfoLookup.findInfo(entry, client);

    if (info == null)
      return null;

    String wcRoot = info.getWcroot();
    if (wcRoot == null)
      return null;

    return new File(wcRoot);
  }

  @Nullable
  public static File findWcRootOrNull(File entry, @NotNull ClientFactory client) {
    try {
      return requireWcRoot(entry, client);
    } catch (ConflictException exception) {
      return null;
    }
  }

  @Nullable
  public static LocalStatus getFileStatus(File entry, ClientFactory client) {
    Status2 status = getStatus(entry, client);

    // Only a LocalStatus is returned; any other status, or none, gives null.
    return status instanceof LocalStatus ? (LocalStatus) status : null;
  }

  @Nullable
  public static RemoteStatus2 getDirStatus(File entry, ClientFactory client) {
    Status2 status = getStatus(entry, client);

    // Same lookup, but only a RemoteStatus2 is returned.
    return status instanceof RemoteStatus2 ? (RemoteStatus2) status : null;
  }

  public static boolean isManaged(File entry, ClientFactory client) {
    TalvaTraClient talvaTraClient = client.createClient();
    return isManagedBy(entry, talvaTraClient);
  }

  public static boolean isManagedBy(File entry, TalvaTraClient client) {
    try {
      // A library error or a missing status counts as not managed.
      Status status = client.getStatus(entry);

      return status != null && status.isManaged();
    } catch (SubversionException e) {
      return false;
    }
  }

  public static boolean isWorkingCopy(File entry, ClientFactory client) {
    try {
      requireWcRoot(entry, client);
      return true;
    } catch (ConflictException noWc) {
      return false;
    }
  }

  public static boolean isCaseInsensitive(File f) {
    // Upper- and lower-case forms of the path compare equal only where File.equals ignores case,
    // as on Windows. A path with no letters gives true on any platform.
    return new File(f.getAbsolutePath().toUpperCase()).equals(new File(f.getAbsolutePath().toLowerCase()));
  }

  private WorkingCopyStatus(@NotNull File root, @NotNull File adminDir,
                            @NotNull ClientFactory client, StatusOptions options) {
    this.adminDir = adminDir;
    this.client = client;

    this.root = root;
    this.options = options;
  }

  public File getRoot() {
    return root;
  }

  public void collectPath(File wcPath, ChangeKind4 changeKind, boolean makeDialog, StatusHandler collector) throws SubversionException {
    RepoPath rpath = PathUtil.getRelativePath(this.root, wcPath);
    // wcPath must lie under this root; otherwise the check fails before any walk.
    Checks.notNull(rpath);

    RevisionSet revisionSet = new RevisionSet();
    revisionSet.add(new PathEntry(rpath, changeKind));

    runCollection(revisionSet, makeDialog, collector, CancelCheck2.DEFAULT);
  }

  @NotNull
  public RevisionSet runCollection(RevisionSet revisionSet, boolean recursive,
                            @NotNull StatusHandler collector, @NotNull CancelCheck2 cancelCheck) throws SubversionException {

    // Checked on every run, so a root that is not a working-copy root fails with ConflictException
    // before the walk.
    if (!isWorkingCopyRoot(root, client)) {
      throw new ConflictException(root + " is no working copy root.");
    }

    StatusWalker svnCollector = new StatusWalker(client, root, adminDir,
        cancelCheck, options,
        revisionSet, collector, recursive);

    RevisionSet collection = svnCollector.collect();
    // Replaces the collection kept from any earlier run.
    this.collection = svnCollector.getCollection();

    return collection;
  }

  @NotNull
  public StatusCollection getCollection() {
    // Unset until runCollection has completed once.
    return collection;
  }

  @NotNull
  public StatusOptions getOptions() {
    return options;
  }
}
