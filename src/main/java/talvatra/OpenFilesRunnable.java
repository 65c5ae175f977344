/*
 * Keeps the arguments of one open request so that LockAndOpenTask.prepareOpen can run later. It
 * runs either straight from openInBatches or after the user confirms a large batch.
 */
package talvatra;

import java.util.List;

final class OpenFilesRunnable implements Runnable
{
  final List files;
  final ChangeOutput listener;
  final FileOpenContext context;
  final ActionContext settings;
  final MessageTextPanelFactory fileFilter;

  OpenFilesRunnable(List list, ChangeOutput listener, FileOpenContext context,
                           ActionContext settings, MessageTextPanelFactory fileFilter)
  {
    this.files = list;
    this.listener = listener;
    this.context = context;
    this.settings = settings;
    this.fileFilter = fileFilter;
  }

  @Override
  public void run()
  {
    LockAndOpenTask.prepareOpen(files, listener, context, settings,
        fileFilter);
  }
}
