/*
 * Mark-resolved callback of the solver window: it marks its one entry resolved with the merged
 * choice, then runs the continuation it was given.
 */
package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

final class MarkResolvedHandler implements MarkResolvedCallback {

  // fields -------------------------------------------------------------------------------------------------------

  private final ProjectContext commandEnv;
  private final RepositoryLocation entry;

  // setup --------------------------------------------------------------------------------------------------------

  public MarkResolvedHandler(ProjectContext commandEnv, RepositoryLocation entry) {
    this.commandEnv = commandEnv;
    this.entry = entry;
  }

  @Override
  public void markResolvedThen(boolean fromUser, @NotNull Runnable runnable, @NotNull DialogDisplayer parentShell) {
    CommandEnvironment root = commandEnv.getOptionalRoot();
    // Without a valid root, the continuation still runs, but nothing is marked resolved.
    if (root == null) {
      runnable.run();
      return;
    }

    // Must be called on the UI thread; the null-root case above returns before this check.
    UiThread.check();

    // Resolves the entry with ResolveChoice.MERGED under the root environment and the "Mark
    // Resolved" message, before the continuation runs.
    ChangeExecutor.run(commandEnv, new SolverCommand(Collections.singletonList(entry), ChangeKind4.SINGLE,
            ResolveChoice.MERGED, root), MessageCatalog.get("Mark Resolved"));

    runnable.run();
  }
}
