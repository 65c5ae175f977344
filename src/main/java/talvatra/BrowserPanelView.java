package talvatra;

/**
 * Forwards changes in the recursive flag to the dialog and the model.
 */
class BrowserPanelView extends ChangeListenerBase
{
  final BooleanCallback owner;
  final RepositoryBrowserPanel controller;

  BrowserPanelView(RepositoryBrowserPanel browserPanel, ProgressSink progress, Command2 command, BooleanCallback listener)
  {
    super(progress, command);

    controller = browserPanel;
    owner = listener;
  }

  @Override
  public void onIdleChanged(boolean idle)
  {
    // Inverted: true reaches the listener as false, so the dialog's OK button follows the inverse
    // of the flag.
    owner.onChanged(!idle);
    // Once the tree view is disposed, the model is not updated. The presenter pauses only while
    // the panel is busy.
    if (controller.model.isBusy())
      return;
    controller.model.setPresenterPaused(!idle);
  }
}
