/*
 * Holds one file open for later. It keeps the property map built by prepareOpen and the matched
 * opener. When executed by LockAndOpenTask.perform, after any locking, it passes them to the
 * opener together with the action context's dialog displayer and progress sink.
 */
package talvatra;

import java.io.File;
import java.util.Map;

final class OpenFileTask implements PendingAction
{
  final Map fileProperties;
  final FileOpener openQueue;
  final ActionContext settings;

  OpenFileTask(Map map, FileOpener openQueue, ActionContext settings)
  {
    this.fileProperties = map;
    this.openQueue = openQueue;
    this.settings = settings;
  }

  @Override
  public void execute()
  {
    File file = TargetLookup.fileOf(this.fileProperties);
    this.openQueue.open(CollectionUtil.toList(this.fileProperties), false,
            "Open", file, (OpenListener) null, settings.getDialogDisplayer(),
            settings.getProgressSink());
  }
}
