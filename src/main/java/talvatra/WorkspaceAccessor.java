package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Accessors may yield null when no item, URL, log handler or layout is available.
 */
public interface WorkspaceAccessor {

  @Nullable
  RevisionedItem getItem() throws ConfigException;

  @Nullable
  SvnUrl getUrl() ;

  UrlFormatter getUrlFormatter();

  @Nullable
  LogMessageHandler getLogHandler() ;

  @Nullable
  LayoutMapping getLayout(SvnUrl url);

}
