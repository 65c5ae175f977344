/*
 * Forwards each job submitted by the rollback to the session selection, after mapping the command
 * onto its target through the originating selection.
 */
package talvatra;

class ResultCallback implements JobQueue {
  final LogContext session;
  final CommandSelection selection;
  final SingleRevisionAction owner;
  
  ResultCallback(SingleRevisionAction action, LogContext context, CommandSelection sel) {
    owner = action;
    session = context;
    selection = sel;
  }

  @Override
  public void submit(Command command, Operation outcome) {
    session.getSelection().submit(selection.resolveTarget(command), outcome);
  }
}
