/*
 * Completion handler that the dialog registers with the browser presenter, so that each completion
 * refreshes the dialog's error text from its current selection.
 */
package talvatra;

class DialogActionListener
    implements CompletionHandler
{
  final RepositoryBrowserDialog dialog;

  DialogActionListener(RepositoryBrowserDialog owner)
  {
    dialog = owner;
  }

  @Override
  public void onComplete()
  {
    // getSelectionError returns null when the selection is acceptable, which is then passed to the
    // dialog as the message.
    dialog.setErrorMessage(dialog.getSelectionError());
  }
}
