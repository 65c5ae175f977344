/*
 * Lists the entries to export, filtered by the two ignored-item flags.
 */
package talvatra;

import java.util.List;

public interface EntryProvider {
  List listEntries(final boolean includeIgnoredFiles, final boolean includeIgnoredDirectories);
}
