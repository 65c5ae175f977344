/*
 * Gives the open flow three things: the open-count limit, the lookup from file name to opener, and
 * the content provider.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface FileOpenContext
  extends OpenContextBase, OpenContextSource
{
  OpenLimitPreferences getOpenPreferences();

  @NotNull
  FileOpenerLookup getRepositoryCache();

  DiffProvider getContentProvider();
}
