/*
 * Loads the history of one item as an SVN task and turns it into an operation for the caller.
 * execute2 hands the task's fields to fetchLog. fetchLog opens or updates the log cache according
 * to the mode from context.getSortOrder, fixes the revision to read from, and feeds the cache's
 * log into a LogEntryCollector. If that read ends in a conflict before the collector reaches the
 * item's start, it reads once more from the item's own revision. The collected entries and a
 * NodeEntry then go to the result builder.
 */
package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogLoadTask extends SvnRunnable {
   private final boolean forceRefresh;
   private final LogOperationFactory resultBuilder;
   private final RevisionedItem target;
   private final SvnUrl path;
   private final SvnUrl pegPath;
   private final LogContext context;

   /**
    * Nulls are rejected in parameter order, and each message carries the parameter's index.
    */
   public LogLoadTask(@NotNull RevisionedItem target, @NotNull SvnUrl path, @NotNull SvnUrl pegPath, @NotNull boolean forceRefresh, LogContext context, LogOperationFactory resultBuilder, @NotNull ItemRevision itemRevision, @NotNull DialogDisplayer displayer) {
      super(itemRevision, displayer);
      if (target == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else if (path == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      } else if (pegPath == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
      } else if (itemRevision == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "6"));
      } else if (displayer == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "7"));
      } else {
         this.forceRefresh = forceRefresh;
         this.resultBuilder = resultBuilder;
         this.target = target;
         this.path = path;
         this.pegPath = pegPath;
         this.context = context;
      }
   }

   /**
    * Returns the layout URL in place of entry when that URL is an ancestor of entry. With no
    * layout, no layout URL or no entry, entry is returned unchanged. For example, a layout URL
    * ending in /trunk and an entry ending in /trunk/src/A.java yields the /trunk URL.
    */
   @Nullable
   public static SvnUrl pickEntry(@Nullable SvnUrl entry, @Nullable Layout info) {
      if (info == null) {
         return entry;
      }
      SvnUrl url = info.getUrl();
      if (url != null && entry != null && url.isAncestorOf(entry)) {
         entry = url;
      }
      return entry;
   }

   /**
    * DISABLE_CACHE returns a LogCache built on null and sets no progress text. Every other mode
    * opens the cache, passing the client context only when the mode is not CACHE_AS_IS.
    * CACHE_UPDATE also updates the cache before returning it.
    */
   public static LogCache updateCache(SvnUrl fileUrl, SvnUrl repositoryURL, HistoryCache historyCache, LogCacheMode cacheMode, ClientContext clientContext, DialogDisplayer displayer, ProgressScope progressScope, AuthCredentials2 credentials2) {
      if (cacheMode == LogCacheMode.DISABLE_CACHE) {
         return new LogCache(null);
      }
      if (progressScope != null) {
         progressScope.setText(Localizer.get("Updating cache"));
      }
      LogCache cache = historyCache.open(fileUrl, repositoryURL, cacheMode != LogCacheMode.CACHE_AS_IS ? clientContext : null, displayer, false, true, true);
      if (cacheMode == LogCacheMode.CACHE_UPDATE) {
         cache.update(fileUrl, clientContext, progressScope, credentials2);
      }

      return cache;
   }

   public static EdtAction fetchLog(@NotNull RevisionedItem targetPath, @NotNull SvnUrl repositoryURL, @NotNull SvnUrl fileUrl, LogContext context, LogOperationFactory resultBuilder, DialogDisplayer displayer, ClientContext clientContext, ProgressScope progressScope, AuthCredentials2 credentials2, boolean forceRefresh) {
      if (targetPath == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else if (repositoryURL == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      } else if (fileUrl == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
      } else {
         credentials2.setActive(true);
         HistoryCache historyCache = context.getRepositoryRoot();
         LogCacheMode cacheMode = context.getSortOrder();
         LogCache cache = updateCache(targetPath.getUrl(), fileUrl, historyCache, cacheMode, clientContext, displayer, progressScope, credentials2);
         // findEntry maps the item's URL to the root URL from which the collector measures
         // relative paths.
         SvnUrl entry = cache.findEntry(targetPath.getUrl(), clientContext);
         Long targetRevision = targetPath.getRevision();
         long revision;
         LockInfo lockInfo;
         // With no item revision, or when a refresh is forced, the read starts at the latest
         // revision, and the item's own revision (if any) stays the range the collector must
         // reach. For example, an item at 80 with HEAD at 95, forced, is read from 95 and must
         // reach 80.
         if (targetRevision == null || forceRefresh) {
            revision = fetchLatestRevision(targetPath, clientContext, cacheMode, context, displayer);
            if (targetRevision != null) {
               Preconditions.check(targetRevision >= 0L);
            }

            // A negative latest revision means none could be determined, and it is reported as a
            // ConflictException with a hint.
            if (revision < 0L) {
               throw new ConflictException("Could not determine latest revision.", "Are you possibly working off-line and the local Log cache is broken?");
            }

            lockInfo = new LockInfo(targetPath.getUrl(), targetRevision != null ? targetRevision : revision);
         } else {
            revision = targetRevision;
            lockInfo = new LockInfo(targetPath.getUrl(), targetRevision);
         }

         LogEntryCollector collector = new LogEntryCollector(entry, lockInfo);

         try {
            // The log is read from revision down to 0, with the collector wrapped so that progress
            // is reported to progressScope.
            cache.fetch(targetPath.getUrl(), null, RevisionNumber.of(revision), RevisionNumber.of(revision), RevisionNumber.of(0L), false, true, false, RevisionProgressListener.wrap(collector, progressScope), false, false, clientContext, progressScope, null, credentials2);
         } catch (SubversionException e) {
            // A non-conflict error is rethrown wrapped. A conflict is accepted as-is when the
            // collector already reached the item's start.
            if (!ConflictException.isConflict(e)) {
               throw new ConflictException(e);
            }

            if (!collector.hasReachedStart()) {
               LOG.debug("Log for HEAD does not include working copy entry -- it must be a different entry.");
               // Retry starting at the item's own revision instead of HEAD.
               revision = (Long)Preconditions.checkNotNull(targetRevision);
               // A fresh collector drops the entries gathered on the first read, while reusing
               // lockInfo keeps the same range revision; this retry passes the collector without
               // the progress wrapper.
               collector = new LogEntryCollector(entry, lockInfo);

               try {
                  cache.fetch(targetPath.getUrl(), null, RevisionNumber.of(revision), RevisionNumber.of(revision), RevisionNumber.of(0L), false, true, false, collector, false, false, clientContext, progressScope, null, credentials2);
               } catch (SubversionException retryError) {
                  // The retry's conflict is rethrown only if the item's start was still not
                  // reached; other retry errors are always rethrown.
                  if (!ConflictException.isConflict(retryError) || !collector.hasReachedStart()) {
                     throw new ConflictException(retryError);
                  }
               }
            }
         }

         // The NodeEntry pins the item at the revision the log was read from, while the revision
         // handed on prefers the item's own one when known.
         return resultBuilder.createOperation(collector.getEntries(), new NodeEntry(new LockInfo(targetPath.getUrl(), revision), repositoryURL, fileUrl, entry), targetRevision != null ? targetRevision : revision, context, clientContext);
      }
   }

   @Override
   protected EdtAction execute2(ClientContext clientContext, ProgressScope progressScope, CancelToken credentials2) {
      // The displayer comes from getParent, and the cancel token is turned into credentials by
      // AuthCredentials2.of.
      return fetchLog(this.target, this.path, this.pegPath, this.context, this.resultBuilder, this.getParent(), clientContext, progressScope, AuthCredentials2.of(credentials2), this.forceRefresh);
   }

   private static long fetchLatestRevision(RevisionedItem targetPath, ClientContext clientContext, LogCacheMode cacheMode, LogContext context, DialogDisplayer displayer) {
      // In CACHE_AS_IS mode the latest revision comes from a cache opened on the item's own URL;
      // in every other mode it comes from RevisionLookup.
      return cacheMode == LogCacheMode.CACHE_AS_IS ? context.getRepositoryRoot().open(targetPath.getUrl(), targetPath.getUrl(), clientContext, displayer, true, true, false).latestRevision(targetPath.getUrl(), clientContext) : RevisionLookup.latestRevision(targetPath.getUrl(), clientContext);
   }
}
