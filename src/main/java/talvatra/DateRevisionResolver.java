/*
 * Finds the first revision after a fixed date for an entry URL. It asks the log cache first and
 * falls back to the repository handle when the cache yields nothing.
 */
package talvatra;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.Nullable;

public final class DateRevisionResolver implements RevisionResolver {
   private static final DateFormat dateFormat = DateFormats.threadSafe(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
   private final Date sinceDate;

   public DateRevisionResolver(Date sinceDate) {
      this.sinceDate = sinceDate;
   }

   @Override
   @Nullable
   public RevisionNumber resolve(SvnUrl entryUrl, LogCache cache, RevisionSource source, String title, DialogDisplayer displayer) {
      // The revision in effect at the date, plus one, is the first revision after it. For example,
      // a cache that gives 120 at the date with head 125 yields 121.
      long lastRevision = cache.revisionAt(entryUrl, this.sinceDate, source) + 1L;
      long headRevision = cache.latestRevision(entryUrl, source);
      // When the cache gives an empty range, the same two values are read again from the source's
      // handle for the URL.
      if (lastRevision > headRevision) {
         lastRevision = source.handle(entryUrl).getRevisionAtDate(this.sinceDate) + 1L;
         headRevision = source.handle(entryUrl).getLatestRevision();
      }

      // If the range is still empty, the user is told nothing was found since the date, and null
      // tells the caller there is no revision to use.
      if (lastRevision > headRevision) {
         MessageDialogs.show(title, "No revisions found since " + dateFormat.format(this.sinceDate) + ".", null, false, displayer);
         return null;
      } else {
         return RevisionNumber.of(lastRevision);
      }
   }
}
