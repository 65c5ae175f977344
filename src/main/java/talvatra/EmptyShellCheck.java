package talvatra;

/**
 * Runnable that resets the view's timeout to -1 once the view is still alive and no other shells
 * are open.
 */
class EmptyShellCheck implements Runnable {
  final TreeHost host;

  EmptyShellCheck(TreeHost owner) {
    host = owner;
  }

  @Override
  public void run() {
    // A disposed view must not be touched, so the check returns early.
    if (host.view.isDisposed())
      return;
    // Only reset while no other shells are open.
    if (host.view.getMenuHelper().getShells().length > 0)
      return;
    // Reached only when the view is live and no other shell is open.
    host.view.setTimeout(-1);
  }
}
