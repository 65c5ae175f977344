/*
 * Dialog with three pages: a tool bar editor, a table editor filled from the main menu and the
 * accelerators, and a context menu page. The constructor builds the page objects, createDialogArea
 * places their controls and loads their values, and onOk saves each page back. The caller's
 * one-element array chooses the start page and receives the page last shown whenever a button is
 * pressed.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ConfigureDialog extends ChoiceDialogBase {
  private final TableEditor tableEditor;
  private final ContextMenuPage filterPanel;
  private final ToolbarEditorPage columnConfig;
  private final SettingsAccess settingsAccess;
  private final Accelerators parentContext;
  private final int[] selectedIndex;
  private ConfigurePanel panel;

  public ConfigureDialog(@NotNull Accelerators commandcontext, int[] idnumbers, @NotNull ViewController viewcontroller, @NotNull SettingsHolder settingsstorage, @NotNull DialogDisplayer swtcontext) {
    super(268437616, swtcontext);
    // The array must hold exactly one page index, which the next check limits to 0 to 2.
    Preconditions.check(idnumbers.length == 1);
    Preconditions.check(MathUtil.isBetween(0L, idnumbers[0], 2L));
    parentContext = commandcontext;
    selectedIndex = idnumbers;
    settingsAccess = viewcontroller.getUiSettingsAccess();
    setTitle("Configure");
    restoreBounds("customize", 620, settingsstorage);
    MainMenu mainmenu = viewcontroller.getMainMenu();
    tableEditor = TableEditor.create(mainmenu.getMenuBar().getMenus(), mainmenu.getTitles(), swtcontext);
    filterPanel = new ContextMenuPage(viewcontroller.usesChangeSets(), mainmenu, swtcontext);
    columnConfig = new ToolbarEditorPage(mainmenu.getTitles());
  }

  @Override
  @NotNull
  protected Control createDialogArea(@NotNull Composite composite) {
    // Pages are added in this order, and setSelectedIndex below picks among them by the stored
    // index.
    panel = new ConfigurePanel(composite);
    columnConfig.createControl(panel.addPage(columnConfig.getTitle()));
    tableEditor.createControl(panel.addPage(tableEditor.getTitle()));
    filterPanel.createControl(panel.addPage(filterPanel.getTitle()));
    panel.setSelectedIndex(selectedIndex[0]);
    // Values are loaded only after every page has created its controls.
    tableEditor.loadFrom(parentContext);
    filterPanel.showMenuState((UiSettings) settingsAccess.getValue());
    columnConfig.load(((UiSettings) settingsAccess.getValue()).getToolBar(), null);

    return panel.getControl();
  }

  @Override
  protected void onOk() {
    // The tool bar is saved into the settings value before commit, so the commit includes it; the
    // table editor then writes to the accelerators before the base class finishes.
    filterPanel.refresh();
    columnConfig.save(((UiSettings) settingsAccess.getValue()).getToolBar());
    settingsAccess.commit();
    tableEditor.saveTo(parentContext);
    super.onOk();
  }

  @Override
  protected void buttonPressed(int i) {
    // Written into the caller's array before the base class handles the button, which may close
    // the dialog, so the caller learns the page last shown.
    selectedIndex[0] = panel.getSelectedIndex();
    super.buttonPressed(i);
  }
}
