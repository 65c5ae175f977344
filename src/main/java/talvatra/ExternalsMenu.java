package talvatra;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.Nullable;

/**
 * A menu for externals settings.
 */
public class ExternalsMenu {

  /**
   * Create a new externals settings menu.
   */
  @Nullable
  public static Menu createMenu(Shell shell, ApplicationContext options) {

    // No menu unless the describer is enabled
    if (!Describer.isEnabled()) {
      // With the describer disabled no menu is built, and callers must handle null.
      return null;
    }

    final ExternalsSettings settings = options.getPreferences().getExternalsSettings();

    // Items are added in this order, and that is the order they appear in the menu.
    final SubmenuBuilder submenuBuilder = new SubmenuBuilder(false, shell);
    submenuBuilder.add(refreshCacheItem(settings));
    submenuBuilder.add(updateCacheItem(settings));
    submenuBuilder.add(disableTransactionsItem(settings));

    return submenuBuilder.build();
  }


  /**
   * Return a menu item allowing to refresh the externals directly from cache.
   *
   * @param settings the settings.
   * @return the new menu item.
   */
  private static Action refreshCacheItem(ExternalsSettings settings) {
    final Action action = new RefreshOnlyFromCacheAction(settings);
    action.setName("Refresh only from Cache");
    action.setDescription("");
    action.setToggle(true);
    // Each toggle starts from the effective getter value, which already takes the describer flag
    // into account.
    action.setSelected(settings.isRefreshOnlyFromCache());
    return action;
  }

  /**
   * Return a menu item allowing to update the externals cache.
   *
   * @param settings the settings.
   * @return the new menu item.
   */
  private static Action updateCacheItem(ExternalsSettings settings) {
    final Action action = new UpdateCacheAction(settings);
    action.setName("Update Cache");
    action.setDescription("");
    action.setToggle(true);
    action.setSelected(settings.isUpdateCache());
    return action;
  }

  /**
   * Return a menu item allowing to disable transactions on externals.
   *
   * @param settings the settings.
   * @return the new menu item.
   */
  private static Action disableTransactionsItem(ExternalsSettings settings) {
    final Action action = new DisableTransactionsAction(settings);
    action.setName("Disable transactions");
    action.setDescription("");
    action.setToggle(true);
    action.setSelected(settings.isDisableTransactions());
    return action;
  }

}
