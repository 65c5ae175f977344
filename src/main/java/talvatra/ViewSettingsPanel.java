/*
 * Settings page for the view options: createControl builds the widgets and their grid,
 * bindControls links them to the options model, loadFrom fills them from ViewSettings and saveTo
 * writes them back. loadFrom records the theme and search pattern it showed, and saveTo compares
 * the current selections with those to report whether a restart is needed. Fields stay null until
 * createControl runs, and the comparison needs a prior loadFrom, so the calls follow that order.
 */
package talvatra;

import java.util.Objects;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ViewSettingsPanel implements SettingsPage {
  private final DialogDisplayer settings;
  private ThemeSelector themeSelector;
  private TableOptions tableOptions;
  private CheckBox viewFileFiltersOption;
  private CheckBox tooltipsOption;
  private CheckBox backgroundColorOption;
  private RadioGroup fileSearchPatternSelector;
  private RestartNotice restartNotice;
  /**
   * Theme shown by the last loadFrom; saveTo compares against it rather than against the stored
   * value.
   */
  private String lastThemeName;
  private FileSearchPatternType fileSearchPatternType;

  public ViewSettingsPanel(DialogDisplayer dialogdisplayer) {
    settings = dialogdisplayer;
  }

  @Override
  public String getTitle() {
    return UiStrings.getViewPageTitle();
  }

  @Override
  @NotNull
  public Control createControl(@NotNull Composite composite) {
    Composite composite1 = SwtUtil.createComposite(composite);

    themeSelector = new ThemeSelector("Theme", composite1, settings);
    Composite composite2 = SwtUtil.createComposite(composite1);
    tableOptions = TableOptions.create(UiStrings.getRecursionOptionsLabel(), UiStrings.getRecursionOptionsDescription(), UiStrings.getRecursionOptionsHint(), false, composite2);
    tableOptions.finishCreation();
    viewFileFiltersOption = new CheckBox(UiStrings.getViewFileFiltersForDirectoriesLabel(), composite1);
    backgroundColorOption = new CheckBox(UiStrings.getBackgroundColorLabel(), composite1);
    tooltipsOption = new CheckBox(UiStrings.getToolTipsLabel(), composite1);
    Composite composite3 = SwtUtil.createComposite(composite1);
    // The "(*)" marker in the label ties this choice to the restart notice created below, which
    // uses the same marker.
    fileSearchPatternSelector = RadioGroup.create(UiStrings.getFileSearchPatternLabel() + "(*)", new ChoiceModel(), composite3);
    // Choices are added in the order FIRST, SECOND, THIRD.
    fileSearchPatternSelector.addChoice(FileSearchPatternType.FIRST);
    fileSearchPatternSelector.addChoice(FileSearchPatternType.SECOND);
    fileSearchPatternSelector.addChoice(FileSearchPatternType.THIRD);
    fileSearchPatternSelector.finishCreation();
    restartNotice = new RestartNotice();

    Control control = restartNotice.createControl("(*)", "(*) Changes to these settings will only apply after restarting TalvaTra.", composite1);

    // Each widget below spans all columns of the grid; nextSection and nextRow separate the
    // groups.
    GridBuilder griddata = GridBuilder.create(composite1);

    griddata.startRow();
    griddata.add(GridBuilder.wrap(themeSelector), griddata.getColumnCount(), 0);

    griddata.nextSection();
    griddata.add(composite2, griddata.getColumnCount(), 0);

    griddata.nextSection();
    griddata.add(viewFileFiltersOption, griddata.getColumnCount(), 0);

    griddata.nextRow();
    griddata.add(backgroundColorOption, griddata.getColumnCount(), 0);

    griddata.nextRow();
    griddata.add(tooltipsOption, griddata.getColumnCount(), 0);

    griddata.nextSection();
    griddata.add(composite3, griddata.getColumnCount(), 0, true, true, true, false);

    griddata.nextSection();
    griddata.add(control, griddata.getColumnCount(), 0);

    return composite1;
  }

  @Override
  public void bindControls(@NotNull OptionsModel optionsmodel) {
    themeSelector.bind(optionsmodel);
    tableOptions.bind(optionsmodel);
    viewFileFiltersOption.bind(optionsmodel);
    backgroundColorOption.bind(optionsmodel);
    tooltipsOption.bind(optionsmodel);
    fileSearchPatternSelector.bind(optionsmodel);
    restartNotice.bind(optionsmodel);
  }

  // Returns true if a setting that only applies after a restart has changed.
  public boolean saveTo(ViewSettings viewsettings, SettingsContext settingscontext) throws ConfigException {
    String s = themeSelector.getSelectedTheme();
    viewsettings.setTheme(s);
    // Example: loaded theme "dark" and selected "dark" give false, selecting "light" gives true;
    // null against null counts as unchanged.
    boolean flag = !Objects.equals(lastThemeName, s);
    boolean flag1 = flag;
    viewsettings.setAdvancedRecursionOptions(tableOptions.isSelected());
    viewsettings.setUseViewFileFiltersForDirectories(viewFileFiltersOption.isSelected());
    viewsettings.setUseBackgroundColorInFileTable(backgroundColorOption.isSelected());
    viewsettings.setShowFileDirectoryToolTips(tooltipsOption.isSelected());
    FileSearchPatternType filesearchpatterntype = (FileSearchPatternType) fileSearchPatternSelector.getSelection();
    viewsettings.setFileSearchPatternType(filesearchpatterntype);

    // Compared by identity with the pattern recorded by loadFrom.
    flag1 |= filesearchpatterntype != fileSearchPatternType;

    // The |= on booleans does not short-circuit, so restartNotice.saveTo always runs and saves its
    // settings even when a change was already found.
    flag1 |= restartNotice.saveTo(settingscontext);

    return flag1;
  }

  public void loadFrom(ViewSettings viewsettings, SettingsContext settingscontext) {
    // Recorded before the selector shows it, for the comparison in saveTo.
    lastThemeName = viewsettings.getTheme();
    themeSelector.setSelectedTheme(lastThemeName);
    tableOptions.setSelected(viewsettings.isAdvancedRecursionOptions());
    viewFileFiltersOption.setSelected(viewsettings.isUseViewFileFiltersForDirectories());
    // isUseBackgroundColor reads the same field that setUseBackgroundColorInFileTable writes in
    // saveTo.
    backgroundColorOption.setSelected(viewsettings.isUseBackgroundColor());
    tooltipsOption.setSelected(viewsettings.isShowFileDirectoryToolTips());
    fileSearchPatternType = viewsettings.getFileSearchPatternType();
    // Recorded as the baseline for the pattern comparison in saveTo.
    fileSearchPatternSelector.setSelection((Object) fileSearchPatternType);
    restartNotice.loadFrom(settingscontext);
  }
}
