/*
 * Collects the log entries for one repository item as the log is fed to it, following the item
 * back through copies. The constructor turns the range URL into a path relative to the log root
 * and starts currentEntry there. accept keeps entries, renames currentEntry at each copy, and
 * throws CollectionStopped to end the walk. reachedStart records that an entry at or below the
 * range revision was met with the traced path unchanged.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

class LogEntryCollector implements EntryConsumer {
   private final SvnUrl path;
   private final LockInfo range;
   private final RepoPath initialEntry;
   private final List entries;
   private RepoPath currentEntry;
   private boolean reachedStart;

   public LogEntryCollector(@NotNull SvnUrl path, @NotNull LockInfo range) {
      if (path == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else if (range == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      } else {
         this.path = path;
         this.range = range;
         // The range URL must lie under path; if no relative path exists, a FrameException reports
         // both values.
         this.initialEntry = range.getUrl().getPathRelativeTo(path);
         if (this.initialEntry == null) {
            throw new FrameException(path + "\n" + range);
         } else {
            this.currentEntry = this.initialEntry;
            this.entries = new ArrayList();
         }
      }
   }

   @Override
   public void accept(VisitTarget entry) {
      long revision = entry.getRevision();
      // An entry whose revision is -1 fails this check.
      Preconditions.check(revision != -1L);
      // Entries newer than the range revision skip to copy tracking and are kept below.
      if (revision <= this.range.getRevision()) {
         // Meeting the range revision after a copy has already changed currentEntry stops
         // collection before this entry is kept.
         if (!this.reachedStart && !Objects.equals(this.currentEntry, this.initialEntry)) {
            throw new CollectionStopped();
         }

         this.reachedStart = true;
         LogEntry2 result = new LogEntry2(entry, this.path);
         Iterator changes = result.getChanges().iterator();

         while(changes.hasNext()) {
            PathChange change = (PathChange)changes.next();
            // The change that created the tracked entry (an add or replace, not a copy, at or above
            // it) is the last entry kept; collection stops after it.
            if (change.getAction() != ChangeAction.MODIFIED && change.getAction() != ChangeAction.DELETED && change.getCopyPath() == null && change.getRelPath().contains(this.currentEntry)) {
               this.entries.add(result);
               throw new CollectionStopped();
            }
         }
      }

      // Follow the entry back through copies.
      Revision2 copyTarget = (new CopyPathMap(entry)).lookupCopy(this.currentEntry);
      // Example: with a range revision of 50, an entry at revision 60 copied from revision 40
      // stops collection without being kept, because the start was never reached.
      if (copyTarget != null) {
         if (!this.reachedStart && copyTarget.getRevision() < this.range.getRevision()) {
            throw new CollectionStopped();
         }

         // Later entries are matched against the copy source path.
         this.currentEntry = copyTarget.getPath();
      }

      // Every entry that did not stop collection is kept here, including entries at or below the
      // range revision that did not create the item.
      this.entries.add(new LogEntry2(entry, this.path));
   }

   public boolean hasReachedStart() {
      return this.reachedStart;
   }

   public List getEntries() {
      return this.entries;
   }
}
