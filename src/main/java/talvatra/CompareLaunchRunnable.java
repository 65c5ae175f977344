/*
 * A deferred launcher holding every compare argument unchanged from construction. When run, it
 * wraps them in a CompareOperation, builds a TaskExecutor for that operation over the working
 * copy's working set and the shell, and publishes the executor to the change notifier. The work
 * can therefore start later, whenever something runs this object.
 */
package talvatra;

import java.util.List;

final class CompareLaunchRunnable implements Runnable {

  final List items;
  final boolean showAll;
  final CompareContext context;
  final Runnable onDone;
  final DialogDisplayer shell;
  final WorkingCopyHolder workingCopy;
  final WindowFactoryApi settings;
  final OptionSet2 frame;
  final ProgressSink progress;
  final ChangeNotifier taskQueue;

  CompareLaunchRunnable(final List items, final boolean showAll, final CompareContext context, final Runnable onDone, final DialogDisplayer shell, final WorkingCopyHolder workingCopy,
                        final WindowFactoryApi settings, final OptionSet2 frame, final ProgressSink progress, final ChangeNotifier taskQueue){
    this.items = items;
    this.showAll = showAll;
    this.context = context;
    this.onDone = onDone;
    this.shell = shell;
    this.workingCopy = workingCopy;
    this.settings = settings;
    this.frame = frame;
    this.progress = progress;
    this.taskQueue = taskQueue;
  }

  @Override
  public void run() {
    final SolveTaskBase action = new CompareOperation(items, showAll, context,
        onDone, shell, workingCopy, settings, frame, progress, null);
    final TaskExecutor task = TaskExecutor.create(action, workingCopy.getWorkingSet(), shell);
    taskQueue.publish(task);
  }
}
