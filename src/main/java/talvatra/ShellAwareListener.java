/*
 * Dialog displayer that forwards shell lookups and activity checks to an operation context
 * installed later by setContext; until then it reports no shell and is inactive. Handling a
 * command only signals completion to the ActionMode handler.
 */
package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog displayer that delegates to an operation context once one is set.
 */
final class ShellAwareListener implements DialogDisplayer {
  private final ActionMode handler;
  /**
   * Null until setContext runs.
   */
  private DialogDisplayer delegate;

  public ShellAwareListener(@NotNull ActionMode handler) {
    if (handler == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    this.handler = handler;
  }

  @Override
  @Nullable
  public Shell getShell() {
    if (delegate != null) {
      return delegate.getShell();
    }
    return null;
  }

  @Override
  public boolean isActive() {
    return delegate != null && delegate.isActive();
  }

  @Override
  public boolean handle(@NotNull Command2 command) {
    if (command == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    // Every command is answered by calling onComplete and returning true; beyond the null check
    // the command is not inspected.
    handler.onComplete();
    return true;
  }

  @Override
  public void onEvent(@NotNull Command2 intent) {
    // Events are accepted and ignored after the null check.
    if (intent == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
  }

  public void setContext(@NotNull OutputPanel context) {
    if (context == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    // Replaces any earlier delegate with whatever getOperationContext returns.
    this.delegate = context.getOperationContext();
  }
}
