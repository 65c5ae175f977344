/*
 * Completion step of the binary conflict solver job. Once the job finishes, it queues a
 * SolverCommand that resolves the single entry with the choice the job recorded. The command uses
 * ChangeKind4.SINGLE and the command environment captured when the job was built.
 */
package talvatra;

import java.util.Collections;

class ConflictSolveCompletion extends BackgroundTask {

  ConflictSolveCompletion(ConflictSolveTask owner, RepositoryLocation entry, SolverJob solverJob, CommandEnvironment commandEnv) {
    this.owner = owner;
    this.entry = entry;
    this.solverJob = solverJob;
    this.commandEnv = commandEnv;
  }

  @Override
  protected void run() {
    owner.jobQueue.submit(new SolverCommand(
        Collections.singletonList(entry), ChangeKind4.SINGLE, solverJob.getChoice(), commandEnv), SolverCommand.createOptions());
  }

  final RepositoryLocation entry;
  final SolverJob solverJob;
  final CommandEnvironment commandEnv;
  final ConflictSolveTask owner;
}
