/*
 * Supplies the browser with a location that callers set through setSelected, instead of reading it
 * from a chooser. The URL, tree layout and formatter are derived from the session and handler
 * taken from the context at construction. Until a location is set, getLogEntries and getPath
 * return null.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * A {@link WorkspaceAccessor} whose location is set from outside.
 */
public final class FixedRevisionSource implements WorkspaceAccessor {

  private final RepositorySession workingCopy;
  private final LogMessageProvider context;
  private RevisionLocation location;

  public FixedRevisionSource(RepositoryContext3 context) {
    this.workingCopy = context.getSession();
    this.context = context.getAuth();
  }

  @Override
  public RevisionLocation getLogEntries() {
    return location;
  }

  @Override
  public SvnUrl getPath() {
    if (workingCopy == null || location == null) {
      return null;
    }

    return workingCopy.resolveUrl(location.getUrl());
  }

  @Override
  public UrlFormatter getRepositoryRoot() {
    // Without a session, URLs are formatted plainly instead of relative to a repository, and a new
    // repository formatter is built on each call.
    return workingCopy == null ?
                                       PlainUrlFormatter.INSTANCE :
                                    new RepositoryUrlFormatter(workingCopy.getRepository());
  }

  @Override
  @Nullable
  public LogMessageHandler getLogMessageHandler() {
    return context.getHandler();
  }

  @Override
  public LayoutMapping getTree(SvnUrl url) {
    if (workingCopy == null) {
      return null;
    }

    // A URL with no matching repository entry yields a null layout.
    final RepositoryEntry handler = workingCopy.getRepository().findEntry(url, true);
    return handler != null ? handler.getLayoutMapping() : null;
  }

  /** Fixes this {@link WorkspaceAccessor} to the specific location. */
  public void setSelected(@Nullable RevisionLocation location) {
    this.location = location;
  }
}
