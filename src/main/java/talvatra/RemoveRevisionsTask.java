/*
 * Background step that reads the commit message from the dialog when it runs. It wraps the urls in
 * a SortedUrlTask, and the owner's task runner receives the tree's job for that task.
 */
package talvatra;

import java.util.List;

class RemoveRevisionsTask extends BackgroundTask {
  
  final List revisions;
  final MessageEditorPanel dialog;
  final RemoveBranchTagAction owner;
  
  RemoveRevisionsTask(RemoveBranchTagAction owner, List list, MessageEditorPanel dialog) {
    this.owner = owner;
    revisions = list;
    this.dialog = dialog;
  }
  
  protected void run() {
    final SortedUrlTask task = new SortedUrlTask(revisions, dialog.getText(), owner.context.getRepositoryAccess(), owner.repository);
    owner.taskRunner.submit(owner.model.createJob(task, revisions));
  }
  
}
