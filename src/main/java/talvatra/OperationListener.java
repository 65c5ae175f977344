/*
 * Receives the events of one operation: when it starts, progress, the commit data when it
 * finishes, individual events, a tagged IOException on failure, and a final done call.
 */
package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface OperationListener {
  void notifyStarted(@NotNull OperationStart start);

  void notifyProgress(@NotNull OperationProgress progress);

  void notifyFinished(@NotNull RepositoryLogInfo commitData);

  void notifyEvent(@NotNull OperationEvent event);

  void notifyFailed(@NotNull String tag, @NotNull IOException error);

  void notifyDone();
}
