/*
 * Gives access to a workspace's log entries, path, repository root formatter, log message handler
 * and per-URL tree mappings.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public interface WorkspaceAccessor {

  @Nullable
  RevisionLocation getLogEntries() throws ConfigException;

  @Nullable
  SvnUrl getPath() ;

  UrlFormatter getRepositoryRoot();

  @Nullable
  LogMessageHandler getLogMessageHandler() ;

  @Nullable
  LayoutMapping getTree(SvnUrl url);

}
