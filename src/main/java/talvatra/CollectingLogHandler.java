/*
 * Keeps each top-level log entry the base handler completes, in arrival order, and exposes them as
 * a read-only list.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CollectingLogHandler extends AbstractLogEntryHandler {
  private final List entries = new ArrayList();

  public CollectingLogHandler(SvnUrl rootUrl) {
    super(rootUrl);
  }

  @Override
  protected void handleEntry(LogEntry2 entry) {
    // Rejects the same entry object arriving twice in a row; the same object arriving again later
    // is not caught here.
    Preconditions.assertTrue(this.entries.isEmpty() || this.entries.get(this.entries.size() - 1) != entry);
    this.entries.add(entry);
  }

  public List getEntries() {
    return Collections.unmodifiableList(this.entries);
  }
}
