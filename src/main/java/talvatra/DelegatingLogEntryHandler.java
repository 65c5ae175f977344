/*
 * Forwards every revision request to a wrapped RevisionSource, and adds a stored AuthCredentials2
 * when the caller passes none.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class DelegatingLogEntryHandler implements RevisionSource {

  private final RevisionSource                    delegate;
  /**
   * Null when the one-argument constructor is used, and then passed on as null.
   */
  private final AuthCredentials2 filter;

  public DelegatingLogEntryHandler(RevisionSource logEntryHandler) {
    this(logEntryHandler, null);
  }

  public DelegatingLogEntryHandler(RevisionSource delegate, AuthCredentials2 filter) {
    this.delegate = delegate;
    this.filter   = filter;
  }

  @Override
  public LogFetcher handle(@NotNull SvnUrl url) {
    return delegate.handle(url, filter);
  }

  /**
   * The argument given here wins, and the stored field is not used.
   */
  @Override
  public LogFetcher handle(@NotNull SvnUrl url, AuthCredentials2 filter) {
    return delegate.handle(url, filter);
  }
}
