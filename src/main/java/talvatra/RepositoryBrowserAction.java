/*
 * Action that opens a new repository browser window for its context; create also gives it the
 * browser's label and description.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RepositoryBrowserAction extends Action {
  private final BrowserContext target;

  public static Action create(BrowserContext context) {
    Action action = new RepositoryBrowserAction(context);
    action.setLabel(BrowserState.getLabel());
    action.setDescription(BrowserState.getDescription());
    return action;
  }

  public RepositoryBrowserAction(@NotNull BrowserContext context) {
    super();
    if (context == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    this.target = context;
  }

  @Override
  protected void perform() {
    // Opens a deferred window, which loads the repository after opening; openWindow asserts the UI
    // thread, so perform must run there.
    RepositoryBrowserWindow.openWindow(target, false);
  }
}
