/*
 * Task run as the edit dialog's OK step to write a changed message back. It stops when the text is
 * unchanged or no URL can be found. The URL comes from the first changed path, or else from the
 * entry itself. The task then publishes a SetCommitMessageOperation built from the owner's
 * displayer, callback and cache.
 */
package talvatra;

class MessageEditListener extends BackgroundTask {
  final CommitMessageDialog dialog;
  final String originalMessage;
  final LogEntry2 entry;
  final CommandSelection selection;
  final EditLogMessageAction owner;
  
  MessageEditListener(EditLogMessageAction action, CommitMessageDialog commitDialog, String message, LogEntry2 logEntry, CommandSelection sel) {
    owner = action;
    dialog = commitDialog;
    originalMessage = message;
    entry = logEntry;
    selection = sel;
  }

  @Override
  protected void run() {
    String message = dialog.getEditedMessage();
    if (message.equals(originalMessage))
      return;
    SvnUrl url = (entry.getChanges().size() >= 1) ? ((PathChange)entry.getChanges().get(0)).getUrl() : entry.getUrl();
    if (url == null)
      return;
    SetCommitMessageOperation operation = new SetCommitMessageOperation(selection.getItemRevision(), owner.sink, new LockInfo(url, entry.getRevision()), message, owner.callback, owner.provider);
    owner.target.publish(operation);
  }
}
