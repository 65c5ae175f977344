/*
 * Compares the state of a repository before and after one revision. It reads that revision's log
 * entry, keeps the deepest changed paths, works out a common base URL, and pairs each change's
 * previous location and revision with its committed one. A deletion is merged into a copy when the
 * copy's source is that deleted path as it was in the preceding revision. The pairs then go to
 * MergeResultBuilder. createRevisionCompare opens and starts the progress window before the
 * runnable exists. Every runnable built by create holds a MergeProgress, which execute2 closes if
 * no result comes back.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionCompareTask extends SvnRunnable {
  private static final Logger LOG2 = LoggerFactory.getLogger("talvatra.command.changereport");


  private final LockInfo target;
  private final boolean fromParent;
  private final DiffProvider repository;
  private final BinaryMimeSettings workingCopy;
  private MergeProgress progress;

  /**
   * Both the window title and the label use the target's revision number. For revision 120, the
   * label reads "Before 120" next to "120".
   */
  public static SvnRunnable createRevisionCompare(LockInfo target, boolean fromParent, ItemRevision itemRevision, RepositoryContext2 repositoryContext, DialogDisplayer dialogDisplayer, UrlFormatter urlFormatter, WindowFactoryApi windowFactory, ProgressSink progressSink) {
    long revision = target.getRevision();
    RevisionLabel label = new RevisionLabel("Before " + revision, String.valueOf(revision));

    DialogBinderApi binder = windowFactory.createTitled("revisionCompare");
    RevisionCompare mergeProgress = new RevisionCompare(binder, label, "[" + urlFormatter.formatUrl(target.getUrl()) + "] - Revision " + revision, repositoryContext, dialogDisplayer, repositoryContext, itemRevision, windowFactory, progressSink, null);
    mergeProgress.getTask().start();
    return create(target, fromParent, itemRevision, repositoryContext, dialogDisplayer, mergeProgress);
  }

  public static SvnRunnable create(LockInfo target, boolean fromParent, ItemRevision itemRevision, RepositoryContext2 repositoryContext, DialogDisplayer dialogDisplayer, @NotNull MergeProgress progress) {
    if (progress == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
    }
    RevisionCompareTask revisionCompareTask = new RevisionCompareTask(target, fromParent, itemRevision, repositoryContext.getEditorFactory(), repositoryContext.getCompareTools(), dialogDisplayer);
    // Set after construction because the private constructor does not take the progress object.
    // create is the only place that assigns it.
    revisionCompareTask.progress = progress;
    return revisionCompareTask;
  }

  private RevisionCompareTask(LockInfo target, boolean fromParent, @NotNull ItemRevision itemRevision, DiffProvider repository, BinaryMimeSettings workingCopy, @NotNull DialogDisplayer dialogDisplayer) {
    super(itemRevision, dialogDisplayer);
    if (itemRevision == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    }
    if (dialogDisplayer == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
    }
    this.target = target;
    this.fromParent = fromParent;
    this.repository = repository;
    this.workingCopy = workingCopy;
  }

  @Override
  protected EdtAction execute2(ClientContext clientContext, ProgressScope progressScope, CancelToken cancelToken) throws SubversionException {
    EdtAction result = null;
    try {
      result = compare(clientContext, progressScope, cancelToken);
    } finally {
      // Failed or cancelled: no result will close the progress window, so close it here.
      if (result == null) {
        progress.close();
      }
    }
    return result;
  }

  /**
   * With fromParent true, the log is read from the repository root of the target's URL. Otherwise
   * it is read from the target URL itself. A log that does not return exactly one entry aborts the
   * comparison.
   */
  private EdtAction compare(ClientContext clientContext, ProgressScope progressScope, CancelToken cancelToken) throws SubversionException {
    progressScope.setText(Localizer.message("Preparing checkout"));
    cancelToken.setCancellable(true);
    LogFetcher logClient;
    SvnUrl rootUrl;
    SvnUrl checkoutUrl = target.getUrl();
    LogFetcher logFetcher = clientContext.fetcherFor(checkoutUrl, cancelToken);
    if (fromParent) {
      rootUrl = logFetcher.getRootUrl();
      logClient = clientContext.fetcherFor(rootUrl, cancelToken);
    } else {
      logClient = logFetcher;
      rootUrl = checkoutUrl;
    }
    long revision = target.getRevision();
    List logEntries = fetchLogEntries(logClient, rootUrl, revision);
    if (logEntries.size() != 1) {
      throw new ConflictException("Can't locate revision " + revision + ".");
    }
    LogEntry2 entry = (LogEntry2) logEntries.get(0);
    CopyUrlMap copyUrlMap = new CopyUrlMap(entry);
    Collection topLevelFiles = selectTopLevelFiles(entry.getChanges());
    SvnUrl baseUrl = PathChange.mergeUrls(topLevelFiles, true);
    if (baseUrl == null) {
      throw new ConflictException("No files contained in revision " + revision + ".");
    }
    // When exactly one change remains and it is the base itself, the base moves up to its parent.
    // Without this, createCopySource would reject that change because the base equals its URL, and
    // the comparison would have nothing left.
    if (topLevelFiles.size() == 1 && ((PathChange) topLevelFiles.iterator().next()).getUrl().equals(baseUrl)) {
      baseUrl = baseUrl.getParent();
    }
    if (baseUrl == null) {
      throw new ConflictException("Could not determine base location.");
    }
    // Narrowing the base to its common ancestor with the log root keeps every relative path
    // computed later against one shared base.
    baseUrl = SvnUrl.commonAncestor(baseUrl, rootUrl);
    HashMap<MergeSourcePair, SvnUrl> sources = new HashMap<MergeSourcePair, SvnUrl>();
    for (PathChange change : (Collection<PathChange>) topLevelFiles) {
      MergeSourcePair mergeSourcePair = createCopySource(change, copyUrlMap, baseUrl);
      // Changes that cannot be expressed against the base are left out instead of aborting the
      // whole comparison.
      if (mergeSourcePair == null) {
        continue;
      }
      // Each pair is mapped to its change's committed URL, which pruneMergedSources uses to match
      // deletions against copy sources.
      sources.put(mergeSourcePair, change.getUrl());
    }
    Set<MergeSourcePair> prunedSources = pruneMergedSources(sources, copyUrlMap, logClient, rootUrl, revision);
    return MergeResultBuilder.build(progress, repository, prunedSources, clientContext, baseUrl, workingCopy.isIgnoreBinaryMimeType(), progressScope, cancelToken);
  }

  /**
   * Asks for the single revision range [revision, revision] on one URL and collects the entries
   * through a forwarder that reports the fetcher's repository root.
   */
  private static List fetchLogEntries(LogFetcher logFetcher, SvnUrl url, long revision) {
    SvnUrl rootUrl = logFetcher.getRootUrl();
    final CollectingLogHandler collectingLogHandler = new CollectingLogHandler(rootUrl);
    LogEntryForwarder logEntryForwarder = new LogEntryForwarder(collectingLogHandler) {
      @Override
      protected SvnUrl getRootUrl() {
        return rootUrl;
      }
    };
    logFetcher.logPaths(Collections.singletonList(url), Long.valueOf(revision), Long.valueOf(revision), null, true, false, false, null, logEntryForwarder);
    return collectingLogHandler.getEntries();
  }

  /**
   * Paths are keyed by repository path, and a later change with the same path replaces an earlier
   * one. Changes without a path are skipped. Then every path that PathUtil.ancestorsOf lists for
   * another changed path is removed. The path itself is taken out of its own list first, so no
   * entry removes itself. If ancestorsOf yields parent paths, then from /trunk and /trunk/a.txt
   * only /trunk/a.txt is kept.
   */
  private static Collection selectTopLevelFiles(Collection pathChanges) {
    HashMap<RepoPath, PathChange> copySources = new HashMap<RepoPath, PathChange>();
    for (PathChange pathChange : (Collection<PathChange>) pathChanges) {
      RepoPath changeTarget = pathChange.getUrl().getPath();
      if (changeTarget == null) {
        continue;
      }
      copySources.put(changeTarget, pathChange);
    }
    Set<RepoPath> allPaths = new HashSet<RepoPath>(copySources.keySet());
    for (RepoPath changePath : allPaths) {
      List<RepoPath> ancestors = PathUtil.ancestorsOf(changePath);
      ancestors.remove(changePath);
      for (RepoPath ancestorPath : ancestors) {
        copySources.remove(ancestorPath);
      }
    }
    return copySources.values();
  }

  @Nullable
  private static MergeSourcePair createCopySource(PathChange pathChange, CopyUrlMap copyUrlMap, SvnUrl baseUrl) {
    try {
      if (baseUrl.equals(pathChange.getUrl())) {
        throw new ConflictException(pathChange.getUrl() + " can't be a file.");
      }
      LockInfo copyInfo = copyUrlMap.lookupCopy(pathChange.getUrl());
      if (copyInfo != null && !baseUrl.isAncestorOf(copyInfo.getUrl())) {
        LOG2.debug("Path '" + copyInfo.getUrl() + "' is beyond repository base '" + baseUrl + "'.");
        copyInfo = null;
      }
      SvnUrl commitUrl = pathChange.getUrl();
      long commitRevision = pathChange.getRevision();
      SvnUrl previousUrl = copyInfo != null ? copyInfo.getUrl() : pathChange.getUrl();
      long previousRevison = copyInfo != null ? copyInfo.getRevision() : pathChange.getRevision() - 1;
      ChangeAction changeAction = pathChange.getAction();
      // The change target is the commit URL's path relative to the base, in encoded form.
      RepoPath changeTarget = RepoPath.of(commitUrl.getPathRelativeTo(baseUrl).toEncodedString());
      LockInfo previousTarget = new LockInfo(previousUrl, previousRevison);
      LockInfo commitTarget = new LockInfo(commitUrl, commitRevision);
      MergeSourcePair mergeSourcePair = new MergeSourcePair(changeTarget, previousTarget, commitTarget);
      mergeSourcePair.setAction(changeAction);
      return mergeSourcePair;
    } catch (ConflictException e) {
      return null;
    }
  }

  /**
   * Works in two passes. The first indexes DELETED pairs by their committed URL. The second checks
   * each COPIED pair whose copy source URL is one of those deleted URLs.
   */
  private static Set<MergeSourcePair> pruneMergedSources(Map sources, CopyUrlMap copyUrlMap, LogFetcher logFetcher, SvnUrl rootUrl, long revision) {
    Long previousRevisionCache = null;
    Map<SvnUrl, MergeSourcePair> deletedSources = new HashMap<SvnUrl, MergeSourcePair>();
    for (Object source0 : sources.keySet()) {
      MergeSourcePair source = (MergeSourcePair) source0;
      if (source.getAction() != ChangeAction.DELETED) {
        continue;
      }
      deletedSources.put((SvnUrl) sources.get(source), source);
    }
    Set<MergeSourcePair> prunedSources = new HashSet(sources.keySet());
    // A copy whose source was deleted in this revision and copied from the previous revision drops the deletion
    for (Object source0 : sources.keySet()) {
      MergeSourcePair source = (MergeSourcePair) source0;
      if (source.getAction() != ChangeAction.COPIED) {
        continue;
      }
      LockInfo copyInfo = copyUrlMap.lookupCopy((SvnUrl) sources.get(source));
      if (copyInfo == null) {
        continue;
      }
      MergeSourcePair deletedSource = deletedSources.get(copyInfo.getUrl());
      if (deletedSource == null) {
        continue;
      }
      // The previous revision is looked up lazily and at most once, and only when some copy
      // actually has a deleted source. Example: r50 deletes /a and copies /a@49 to /b. If the
      // root's previous revision is 49, the pair for deleting /a is removed and only the copy to
      // /b remains.
      if (previousRevisionCache == null) {
        previousRevisionCache = findPreviousRevision(logFetcher, rootUrl, revision);
      }
      if (copyInfo.getRevision() != previousRevisionCache.longValue()) {
        continue;
      }
      source.setAction(ChangeAction.COPIED);
      prunedSources.remove(deletedSource);
    }
    return prunedSources;
  }

  private static long findPreviousRevision(@NotNull LogFetcher logFetcher, @NotNull SvnUrl rootUrl, long revision) {
    if (logFetcher == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (rootUrl == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    final LogMessageCollector logMessageCollector = new LogMessageCollector();
    // Logs the root from revision minus one down to 0 with a limit of one entry, and takes the
    // revision of the first entry reported. For revision 50 the search starts at 49. If there are
    // no entries, it returns -1.
    logFetcher.logPaths(Collections.singletonList(rootUrl), Long.valueOf(revision - 1), Long.valueOf(0), Integer.valueOf(1), false, false, false, Collections.emptyList(), logMessageCollector);
    return logMessageCollector.hasEntries() ? ((LogEntry) logMessageCollector.getEntries().get(0)).getRevision().longValue() : -1;
  }
}
