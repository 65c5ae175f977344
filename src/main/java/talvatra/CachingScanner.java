package talvatra;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Records status information per path and forwards all callbacks to a delegate.
 */

class CachingScanner implements ScanCallback {

  private final @NotNull RepoPath base;
  private final @NotNull Map infos;
  private final @NotNull ScanCallback delegate;

  public CachingScanner(final @NotNull RepoPath base, final @NotNull Map infos, final @NotNull ScanCallback delegate) {
    this.base = base;
    this.infos = infos;
    this.delegate = delegate;
  }

  @Override
  public void onAdded(final RemoteStatus2 status) {
    // Added paths are stored relative to the scan base with no kind.
    infos.put(RepoPath.join(base, status.getPath()), StatusInfo.of(status, null));
    delegate.onAdded(status);
  }

  @Override
  public void onModified(final LocalStatus status) {
    // Keeps the kind of a previously stored entry for the same path.
    RepoPath path = RepoPath.join(base, status.getPath());
    StatusInfo old = (StatusInfo) infos.get(path);
    // A modification keeps the kind recorded by an earlier callback for the same path. For
    // example, an add followed by a modify keeps null.
    infos.put(path, StatusInfo.of(status, (old != null) ? old.getKind() : null));
    delegate.onModified(status);
  }

  /**
   * Deletions and skips are forwarded without being recorded.
   */
  @Override
  public void onDeleted(final RepoPath path) {
    delegate.onDeleted(path);
  }

  @Override
  public void onSkipped(final @NotNull RepoPath path) {
    delegate.onSkipped(path);
  }
}
