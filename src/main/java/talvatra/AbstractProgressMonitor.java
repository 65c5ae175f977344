package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Progress and text go to the delegate scope; running state lives in a local indicator.
 */
public abstract class AbstractProgressMonitor implements ProgressScope, CancelHandle {
  private final ProgressIndicator indicator;
  private volatile boolean cancelled;
  private final ProgressScope delegate;

  public AbstractProgressMonitor(@NotNull ProgressScope progressscope) {
    indicator = new ProgressIndicator(true);
    delegate = progressscope;
  }

  @Override
  public void updateTransfer(long l, long l1) {
    delegate.setProgress(l, l1);
  }

  @Override
  public void setText(String s) {
    delegate.setText(s);
  }

  @Override
  public void reset() {
    // Running is cleared before the indicator reset, and text is cleared last through the
    // delegate.
    setRunning(false);
    indicator.reset();
    cancelled = false;
    setText(null);
  }

  /** Clears the status text and leaves the rest as it is. */
  public void clear() {
    setText(null);
  }

  @Override
  public boolean isCancelled() {
    return cancelled;
  }

  @Override
  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }

  public boolean isRunning() {
    return indicator.isRunning();
  }

  public void setRunning(boolean flag) {
    indicator.setRunning(flag);
  }

  public Action getModel() {
    return indicator.getAction();
  }

  public void close() {
    indicator.dispose();
  }

  /** The action that shows the running state, for a tool bar. */
  public Action getAction() {
    return getModel();
  }

  /** Cancels what runs and lets go of the indicator, when the window closes. */
  public void stop() {
    setCancelled(true);
    close();
  }
}
