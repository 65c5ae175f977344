/*
 * Each submitted command first has its target resolved by the captured selection, then goes with
 * its operation to the log context's selection.
 */
package talvatra;

class CopyResultHandler implements JobQueue {
  final LogContext context;
  final CommandSelection selection;
  final CopyAction owner;

  CopyResultHandler(CopyAction _inner, LogContext _context, CommandSelection _model) {
    owner = _inner;
    context = _context;
    selection = _model;
  }

  @Override
  public void submit(Command command, Operation env) {
    context.getSelection().submit(selection.resolveTarget(command), env);
  }
}
