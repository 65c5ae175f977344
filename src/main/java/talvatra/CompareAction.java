/*
 * An action that refreshes its compare view when performed, and counts as enabled only when the
 * base class allows it and autoStart was set.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class CompareAction extends Action {

  private final AbstractCompareView compare;
  private final boolean autoStart;

  public CompareAction(@NotNull final AbstractCompareView compare, final boolean autoStart) {
    this.compare = compare;
    this.autoStart = autoStart;
    configure();
  }

  @Override
  protected void perform() {
    compare.refresh();
  }

  @Override
  protected boolean isEnabled() {
    return super.isEnabled() && autoStart;
  }
}
