/*
 * Handles the target file dialog's outcome. It either clears the remembered directory, or
 * remembers the chosen file's folder and queues a task that saves the file at the selected
 * revision.
 */
package talvatra;

import java.io.File;

class ResolvePathCallback extends BackgroundTask {
  final TargetFileDialog lookup;
  final FileNode entry;
  final ItemRevision editor;
  final DialogDisplayer progress;
  final ResolvePathAction action;

  ResolvePathCallback(ResolvePathAction action, TargetFileDialog lookup, FileNode entry, ItemRevision editor, DialogDisplayer progress) {
    this.action = action;
    this.lookup = lookup;
    this.entry = entry;
    this.editor = editor;
    this.progress = progress;
  }

  @Override
  protected void run() {
    File filePath = this.lookup.getSelectedFile();
    if (filePath == null) {
      // When no file is chosen, the remembered directory is cleared, so the next dialog proposes a
      // name relative to the working directory.
      this.action.baseDirectory = null;
    } else {
      this.action.baseDirectory = filePath.getParentFile();
      SvnUrl url = this.entry.getFullInfo();
      Long revision = this.action.context.getSelectedRevision();
      // The dialog's option is passed to the save task as its restoreLocal flag. The task runs
      // through the model's task runner, not in this callback.
      boolean restoreLocal = this.lookup.isOptionSelected();
      this.action.context.getTaskRunner().execute(new SaveRevisionTask(url, revision, filePath, restoreLocal, this.editor, this.progress, Actions.NONE));
    }
  }
}
