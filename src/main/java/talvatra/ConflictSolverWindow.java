/*
 * Conflict solver window that refreshes itself when shared settings change. It registers with the
 * SolverListenerHub once its shell exists and unregisters when disposed. Registration is thus tied
 * to the shell's lifetime, so a disposed window no longer gets settingsChanged calls.
 */
package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The visual conflict solver window (compare/ 3-way merge)
 */
public final class ConflictSolverWindow extends ConflictWindowBase implements SettingsListener {

  // fields ---------------------------------------------------------------------------------------------------

  private final SolverListenerHub solverListener;

  // setup ----------------------------------------------------------------------------------------------------

  public ConflictSolverWindow(String title, boolean readOnly, @Nullable Action cancelAction, MergeViewOptions mergeOptions,
                              SolverListenerHub wm, @NotNull OptionSet2 options, WindowActions toolbar) {
    super(title, readOnly, cancelAction, mergeOptions, options, toolbar);

    // Assigned before initWindow runs, so the field is already set for anything initWindow
    // triggers.
    solverListener = wm;

    initWindow();
  }

  // Methods of SettingsListener ------------------------------------------------------------------------------

  @Override
  public void settingsChanged() {
    // Any settings change refreshes the whole window.
    refresh();
  }

  // Methods of ConflictWindowBase ----------------------------------------------------------------------------

  @Override
  protected void onShellCreated(@NotNull Shell shell) {
    super.onShellCreated(shell);

    // Registering here rather than in the constructor ties the subscription to the shell, matching
    // the removal in onDispose.
    solverListener.addListener(this);
  }

  @Override
  protected void onDispose() {
    // Unregisters before the base disposal runs.
    solverListener.removeListener(this);

    super.onDispose();
  }
}
