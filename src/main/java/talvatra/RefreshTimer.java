/*
 * Progress monitor for the frame that, after its own reset, also resets the frame's status bar
 * unless the frame is disposed.
 */
package talvatra;

class RefreshTimer extends AbstractProgressMonitor {

  final TransactionFrame frame;

  RefreshTimer(TransactionFrame owner, ProgressScope scope) {
    super(scope);
    this.frame = owner;
  }

  @Override
  public void reset() {
    super.reset();
    if (this.frame.isDisposed()) {
      return;
    }
    this.frame.statusBar.reset();
  }

}
