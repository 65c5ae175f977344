/*
 * Progress monitor that, on reset, also clears the owning panel's progress display unless its
 * window is disposed.
 */
package talvatra;

class OwnedProgress extends AbstractProgressMonitor {
  final RunnablePanel owner;

  OwnedProgress(RunnablePanel owner, ProgressScope parent) {
    super(parent);
    this.owner = owner;
  }

  @Override
  public void reset() {
    super.reset();

    if (owner.getWindow().isDisposed()) {
      return;
    }
    owner.progress.refresh();
  }
}
