/*
 * Builds the compare window's menu bar. The constructor adds file, view, refresh, tools and window
 * menus to a MenuModel in that order and then builds it, with each item registered in one shared
 * ActionManager under an ActionKey. install attaches the built menus to a frame, and addToMenu
 * places a new menu node for another frame after a given target. Each ActionState2 is finished
 * before it is returned.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

public class CompareMenuBuilder {

  public static final ActionKey FILE_SAVE_ACTION = ActionKey.of("file-save");
  public static final ActionKey EXPORT_HTML_ACTION = ActionKey.of("file-export-html");
  public static final ActionKey REFRESH_ACTION = ActionKey.of("view-refresh");

  private final ActionManager actionManager = new ActionManager();
  private final MenuModel menuModel = new MenuModel();

  public CompareMenuBuilder() {
    menuModel.add(buildFileMenu());
    menuModel.add(buildViewMenu());
    menuModel.add(buildRefreshMenu());
    menuModel.add(buildToolsMenu());
    menuModel.add(buildWindowMenu());
    menuModel.build();
  }

  public ActionManager getActionManager() {
    return actionManager;
  }

  public MenuModel getMenuModel() {
    return menuModel;
  }

  /** Puts the menus into frame's window, running the actions registered in actions. */
  public void install(final PanelKind actions, final Frame frame) {
    menuModel.install(actions, actionManager, frame);
  }

  public void addToMenu(final MenuTarget after, final Frame frame) {
    final MenuNode menu = new MenuNode();
    menu.attach(frame);
    menuModel.add(after, menu, frame.getName());
  }

  private ActionState2 buildFileMenu() {
    final ActionState2 t = new ActionState2(MenuLabels.fileMenu());
    addAction(t, FILE_SAVE_ACTION, MenuItemTexts.saveLabel()).setAccelerator(KeyModifiers.CTRL, 'S').setIcon(
        MenuIcons.save(), MenuItemTexts.saveTitle(), MenuItemTexts.saveDescription());
    addAction(t, EXPORT_HTML_ACTION, MenuItemTexts.exportLabel());
    // The standard file items end the menu, so they are added just before it is finished.
    StandardMenus.addStandardFileItems(t, actionManager);
    t.finish();
    return t;
  }

  private ActionState2 buildViewMenu() {
    ActionState2 t = MenuFactory.create(MenuLabels.viewMenu(), true, actionManager);
    ViewMenus.addItems(t, actionManager);
    t.finish();
    return t;
  }

  private ActionState2 buildRefreshMenu() {
    ActionState2 t = new ActionState2(MenuLabels.refreshMenu());
    // F5 with no modifier triggers refresh; the same title string serves as both the label and the
    // icon title.
    addAction(t, REFRESH_ACTION, CompareStrings.getRefreshTitle())
        .setAccelerator(0, SWT.F5)
        .setIcon(Icons.refresh(), CompareStrings.getRefreshTitle(), CompareStrings.getRefreshDescription());
    // Here finish runs before MenuFactory.populate, the reverse of the file and window menus,
    // where StandardMenus items are added before finish.
    t.finish();
    MenuFactory.populate(t, actionManager);
    return t;
  }

  private ActionState2 buildToolsMenu() {
    return MenuFactory.create(MenuLabels.toolsMenu(), actionManager);
  }

  private ActionState2 buildWindowMenu() {
    final ActionState2 t = new ActionState2(MenuLabels.windowMenu());
    StandardMenus.addStandardWindowItems(t, actionManager);
    t.setId("windows");
    t.finish();
    return t;
  }

  /**
   * Adds the key to the menu and returns the manager's entry for it under the given label, so
   * callers can chain accelerator and icon settings.
   */
  @NotNull
  private MenuEntry addAction(@NotNull final ActionState2 t, @NotNull final ActionKey name, @NotNull final String label) {
    t.add(name);
    final MenuEntry entry = actionManager.getEntry(name, label);
    return entry;
  }
}
