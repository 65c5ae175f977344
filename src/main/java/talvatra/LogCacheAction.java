/*
 * Opens the log cache dialog. `perform` lists one entry for each repository cache that has URLs,
 * and one entry with no cache for each uncached URL. It shows an info message if the list is
 * empty. Otherwise it looks for an entry whose cached URL is an ancestor of the current session's
 * repository URL, preselects that entry, and opens the dialog. A shared summary, if one was given,
 * is marked invalid once `open` returns.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogCacheAction extends Action {
  private static final Logger logger = LoggerFactory.getLogger("talvatra.actions.log-cache");

  private final WorkingCopyHolder workingCopyHolder;
  private final ProgressSink progress;
  private final DialogDisplayer dialogs;
  private final ActionContext context;
  private final CacheSnapshot cache;
  /** Counted again once the dialog has been opened, as the dialog may change the cache. */
  @Nullable
  private DailySummary summary;

  /**
   * The action of the transactions window: the dialog works with the clients of the window's
   * selection and hands its work to the window's log sink; the shared summary is counted again
   * after the dialog.
   */
  @NotNull
  public static LogCacheAction create(@NotNull CommandSelection selection, @NotNull CacheSnapshot cache, @NotNull DailySummary summary) {
    // The selection is used both as the working copy holder and, through its context's data
    // source, as the progress sink. The context is null, so no entry is preselected.
    LogCacheAction action = new LogCacheAction(cache, selection, selection.getContext().getDataSource(), Environment.current().getDialogDisplayer(), null);
    action.summary = summary;
    return action;
  }

  @Nullable
  public static CacheEntry findMatchingEntry(final List entries, final ActionContext context) {
    if (context == null) {
      return null;
    }

    final SessionInfo sessionInfo = context.getSessionInfo();
    if (sessionInfo == null) {
      return null;
    }

    try {
      final SvnUrl selectedRepositoryUrl = SessionInfo.getRepositoryUrl(sessionInfo);
      if (selectedRepositoryUrl == null) {
        return null;
      }

      for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
        final CacheEntry entry = (CacheEntry) iterator.next();
        final RepositoryCache entryInfo = entry.getEntryInfo();
        if (entryInfo == null) {
          continue;
        }

        for (Iterator pathIterator = entryInfo.getUrls().iterator(); pathIterator.hasNext(); ) {
          final SvnUrl cachedPath = (SvnUrl) pathIterator.next();
          if (cachedPath.isAncestorOf(selectedRepositoryUrl)) {
            return entry;
          }
        }
      }

      return null;
    } catch (SubversionException e) {
      return null;
    }
  }

  public LogCacheAction(@NotNull final CacheSnapshot cache, @NotNull final WorkingCopyHolder workingCopyHolder, @NotNull final ProgressSink progress,
                        final DialogDisplayer dialogs, final ActionContext context) {
    this.progress = progress;
    this.dialogs = dialogs;
    this.context = context;
    this.cache = cache;
    this.workingCopyHolder = workingCopyHolder;
  }

  @Override
  protected void perform() {
    List entries;
    try {
      entries = collectEntries(cache);
    } catch (SubversionException e) {
      // Reading the cache failed, so the error is reported and no dialog opens.
      SvnErrorReporter.reportSvnError(e, dialogs, logger);
      return;
    }

    if (entries.isEmpty()) {
      MessageDialogs.showInfo(Texts.noLogCachesTitle(), Texts.noLogCachesMessage(), null, false, dialogs);
      return;
    }

    CacheEntry selectedEntry = findMatchingEntry(entries, context);

    LogCacheDialog dialog = new LogCacheDialog(entries, selectedEntry, progress, cache, workingCopyHolder, dialogs);

    // The summary is invalidated only after `open` returns, and only if one was set, which happens
    // only through `create`.
    dialog.open(CommandContext.DUMMY);
    if (summary != null) {
      summary.invalidate();
    }
  }

  /**
   * Each repository cache is shown under its first URL after sorting with `UrlComparator`. For
   * URLs [b, a] it gets one entry with path a, assuming the comparator orders a first. Caches with
   * no URLs are left out. Uncached URLs follow, each with a null cache, and `CacheCleanupDialog`
   * and `RemoveCacheTask` treat those entries differently.
   */
  private static List collectEntries(CacheSnapshot cache) throws SubversionException {

    List entries = new ArrayList();

    for (RepositoryCache repositoryCache : (List<RepositoryCache>) cache.getRepositoryCaches()) {
      // The URLs are copied into a new list so that sorting it leaves the cache's own list
      // unchanged.
      List urls = new ArrayList();

      for (SvnUrl path : (List<SvnUrl>) repositoryCache.getUrls()) {
        urls.add(path);
      }

      if (urls.isEmpty()) {
        continue;
      }

      Collections.sort(urls, new UrlComparator());

      entries.add(new CacheEntry((SvnUrl) urls.get(0), repositoryCache));
    }

    for (SvnUrl path : (List<SvnUrl>) cache.getUncachedUrls()) {
      entries.add(new CacheEntry(path, null));
    }

    return entries;
  }
}
