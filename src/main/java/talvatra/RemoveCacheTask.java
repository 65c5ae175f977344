/*
 * Task that removes the given cache entries one at a time under progress. An entry with no cache
 * has only its URL removed, and an entry with a cache has that cache removed. After each removal
 * the entry is taken out of the check list on the UI thread. A cancellation stops the task
 * quietly, and any other failure stops it and returns a handler that reports the error.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

final class RemoveCacheTask implements CommitTask {
  private final Set entries;
  private final CheckList checkList;
  private final CacheSnapshot cache;

  public RemoveCacheTask(final Set entries, final CheckList checkList, final CacheSnapshot testCache) {
    this.entries = entries;
    this.checkList = checkList;
    cache = testCache;
  }

  @Override
  public EdtAction run(@NotNull final ProgressScope progress, @NotNull final CancelToken authCredentials) {
    // Lets the user cancel the task; a cancellation then shows up as the `SubversionException`
    // checked below.
    authCredentials.setCancellable(true);

    // `ProgressIterator` walks the entries while advancing `progress`.
    Iterator iterator = new ProgressIterator(entries, progress);
    while (iterator.hasNext()) {
      final CacheEntry entry = (CacheEntry) ((CacheEntry) iterator.next());

      progress.setText("Removing " + RevisionUrlFormatter.INSTANCE.formatUrl(entry.getPath()));

      if (entry.getEntryInfo() == null) {
        cache.removeUrl(entry.getPath());
      } else {
        try {
          cache.removeCache(entry.getEntryInfo(), new LogCacheProgressListener(progress, AuthCredentials2.of(authCredentials), ""));
        } catch (SubversionException e) {
          if (ConflictException.isCancellation(e)) {
            // Stops without an error report. Entries removed before this one stay removed and are
            // already gone from the list.
            return null;
          } else {
            // The remaining entries are not processed, and the returned handler reports the error
            // on the UI thread.
            return new RemoveErrorHandler(this, e);
          }
        }
      }

      // Runs later on the UI thread. The list's items are copied, the entry is removed from the
      // copy, and the copy is set back, since the task itself runs away from the UI thread.
      Environment.asyncExec(() -> {
        final List selectedEntries = new ArrayList(checkList.getItems());
        selectedEntries.remove(entry);
        checkList.setItems(selectedEntries);
      }, checkList);
    }

    return null;
  }
}
