/*
 * Background task that makes the consumer's owning collector collect the stored hit with the
 * stored mode and the consumer's shell.
 */
package talvatra;

class StatusCallback2 extends BackgroundTask
{
  final Hit selection;
  final ScanMode mode;
  final StatusConsumer outer;

  StatusCallback2(StatusConsumer outer, Hit selection, ScanMode mode) {
    this.outer = outer;
    this.selection = selection;
    this.mode = mode;
  }

  @Override
  protected void run()
  {
    outer.owner.collect(selection, mode, outer.shell);
  }
}
