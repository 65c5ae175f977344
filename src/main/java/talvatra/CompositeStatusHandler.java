/*
 * Fans every status callback out to two handlers so that one walk can feed two consumers. Each
 * event reaches first before second, so an exception thrown by first keeps that event from second.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class CompositeStatusHandler implements StatusHandler {

  private final StatusHandler first;
  private final StatusHandler second;

  public CompositeStatusHandler(StatusHandler first, StatusHandler second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public void onStatus(RemoteStatus2 status) {
    first.onStatus(status);
    second.onStatus(status);
  }

  @Override
  public void onStatusDir(LocalStatus status) {
    first.onStatusDir(status);
    second.onStatusDir(status);
  }

  @Override
  public void onPath(RepoPath path) {
    first.onPath(path);
    second.onPath(path);
  }

  @Override
  public void onPathRemoved(@NotNull RepoPath reposPath) {
    this.first.onPathRemoved(reposPath);
    this.second.onPathRemoved(reposPath);
  }
}
