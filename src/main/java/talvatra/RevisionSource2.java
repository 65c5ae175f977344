/*
 * Reads the browsing location from a URL chooser each time it is asked, so getLogEntries and
 * getPath follow whatever the chooser holds at that moment. A configuration error from the chooser
 * becomes null, which the browser reports as no location selected. Without a session, getPath and
 * getTree return null, and the formatter is fixed at construction.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * A {@link WorkspaceAccessor} that takes its location from an {@link AbstractUrlChooser}.
 */
final class RevisionSource2 implements WorkspaceAccessor {

  final AbstractUrlChooser session;
  final RepositorySession workingCopy;
  final UrlFormatter repositoryRoot;
  final LogMessageProvider context;

  RevisionSource2(AbstractUrlChooser session,
                    RepositorySession workingCopy,
                    UrlFormatter repositoryRoot,
                    LogMessageProvider context) {
    this.session = session;
    this.workingCopy = workingCopy;
    this.repositoryRoot = repositoryRoot;
    this.context = context;
  }

  @Override
  @Nullable
  public RevisionLocation getLogEntries() {
    try {
      // requireTarget runs on every call with false; getPath calls it again rather than reusing an
      // earlier result.
      return session.requireTarget(false);

    } catch (ConfigException nr) {
      return null;
    }
  }

  @Override
  @Nullable
  public SvnUrl getPath() {
    final RevisionLocation entry = getLogEntries();
    return workingCopy != null && entry != null ? workingCopy.resolveUrl(entry.getUrl()) : null;
  }

  @Override
  public UrlFormatter getRepositoryRoot() {
    return repositoryRoot;
  }

  @Override
  @Nullable
  public LogMessageHandler getLogMessageHandler() {
    return context.getHandler();
  }

  @Override
  @Nullable
  public LayoutMapping getTree(SvnUrl location) {
    final RepositoryEntry repository = workingCopy != null ?
                                        workingCopy.getRepository().findEntry(location, true) : null;

    return repository != null ? repository.getLayoutMapping() : null;
  }
}
