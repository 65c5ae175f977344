/*
 * Builds trees of LogEntry2 objects from a flat stream of visited log entries and hands each
 * finished top-level entry to a subclass through handleEntry. An entry that has children is pushed
 * onto a stack, and each later entry becomes a child of the entry on top of that stack. A visit
 * with revision -1 and no date closes the top entry by popping it. handleEntry runs only when the
 * stack is empty after a visit, so nested entries reach it only inside their top-level parent.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractLogEntryHandler implements EntryConsumer {
  private static final Logger LOG = LoggerFactory.getLogger("talvatra.log.entry");

  /**
   * Holds the entries whose children are still arriving; the top entry is the one that new entries
   * attach to.
   */
  private final ObjectStack pendingEntries = new ObjectStack();
  private final SvnUrl rootUrl;
  /**
   * Maps each revision (as a Long) to the LogEntry2 built for a childless entry. The map is never
   * cleared, so a repeated childless revision reuses the same object, even under different
   * parents.
   */
  private final Map entriesByRevision = new HashMap();

  protected abstract void handleEntry(LogEntry2 entry);

  public AbstractLogEntryHandler(SvnUrl rootUrl) {
    this.rootUrl = rootUrl;
  }

  @Override
  public final void accept(VisitTarget logEntry) {
    if (LOG.isDebugEnabled()) {
      dumpEntry(logEntry);
    }
    LogEntry2 entry;
    long revision = logEntry.getRevision();
    // revision -1 without a date closes the children of the current parent entry
    if (revision == -1 && logEntry.getDate() == null) {
      // A closing marker that arrives with nothing open is ignored and reaches no handler.
      if (!this.pendingEntries.isEmpty())
        entry = (LogEntry2) this.pendingEntries.pop();
      else
        return;
    }
    else {
      if (!logEntry.hasChildren()) {
        Long id = new Long(logEntry.getRevision());
        entry = (LogEntry2) this.entriesByRevision.get(id);
        if (entry == null) {
          entry = new LogEntry2(logEntry, this.rootUrl);
          this.entriesByRevision.put(new Long(entry.getRevision()), entry);
        }
      }
      else {
        // Entries with children are always built fresh and never cached, because each one starts
        // its own subtree.
        entry = new LogEntry2(logEntry, this.rootUrl);
      }

      LogEntry2 parent = null;
      if (!this.pendingEntries.isEmpty())
        parent = (LogEntry2) this.pendingEntries.peek();
      if (parent != null)
        parent.addChild(entry);

      if (logEntry.hasChildren())
        this.pendingEntries.push(entry);
    }

    // Example: parent P, which has children, is pushed. Child C attaches to P and is not handled,
    // because the stack is not empty. The closing marker then pops P, the stack is empty, and
    // handleEntry(P) receives the whole tree.
    if (this.pendingEntries.isEmpty())
      handleEntry(entry);
  }

  private void dumpEntry(VisitTarget logEntry) {
    LOG.debug(logEntry.getRevision() + " " + logEntry.getDate() + " " + logEntry.getAuthor() + " " + logEntry.hasChildren());
    List changedPaths = new ArrayList(logEntry.getChangedPaths());
    Collections.sort(changedPaths, ChangedPathComparator.INSTANCE);
    for (Iterator iterator = changedPaths.iterator(); iterator.hasNext();) {
      ChangedPath item = (ChangedPath)iterator.next();
      LOG.debug("    " + item.getAction() + " " + item.getPath() + " " + item.getCopySrcPath() + " " + item.getCopySrcRevision());
    }
  }
}
