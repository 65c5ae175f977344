package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Progress and text go to the delegate scope; running state lives in a local indicator.
 */
public abstract class AbstractProgressMonitor implements ProgressReporter, ProgressScope {
  private final ProgressIndicator indicator;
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
    setText(null);
  }

  @Override
  public boolean isRunning() {
    return indicator.isRunning();
  }

  @Override
  public void setRunning(boolean flag) {
    indicator.setRunning(flag);
  }

  public Action getModel() {
    return indicator.getAction();
  }

  public void close() {
    indicator.dispose();
  }
}
