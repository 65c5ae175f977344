/*
 * Builds a page with an interval spinner, a path text field and a revision check box under two
 * section titles, and copies their values to and from an IntervalSettings. createControl must run
 * before bindListener, loadSettings or saveSettings, since it creates the fields they use. The
 * spinner shows the stored interval divided by 60, and saving multiplies it by 60 again.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

public final class PeriodSettingsPage implements SettingsPage {
  private final int index;
  private SpinnerField daysSpinner;
  private TextField pathField;
  private CheckBox revisionField;

  public PeriodSettingsPage(final int index) {
    this.index = index;
  }

  @Override
  public String getTitle() {
    return UiTexts.periodPageTitle();
  }

  @Override
  @NotNull
  public Control createControl(@NotNull Composite parent) {
    Composite panel = SwtUtil.createComposite(parent);
    Composite content = createDaysRow(panel);
    pathField = TextField.create(UiTexts.pathLabel(), panel);
    revisionField = new CheckBox(UiTexts.revisionOptionLabel(), panel);
    GridBuilder grid = GridBuilder.create(panel);
    grid.addColumn();
    grid.addGapColumn();
    grid.addFillColumn();
    grid.addRow();
    grid.addGapRow();
    grid.addRow();
    grid.addWideGapRow();
    grid.addRow();
    grid.addGapRow();
    grid.addRow();
    grid.addWideGapRow();
    grid.addRow();
    // Items go on the even rows 0, 2, 4, 6 and 8, matching the five content rows added above, with
    // gap and wide gap rows between them.
    grid.add(SectionTitle.create(UiTexts.firstSectionTitle(), Environment.getInstance().getStyle(), index, panel), 0, 0, 1, 3);
    grid.add(content, 2, 0, 1, 3);
    grid.add(SectionTitle.create(UiTexts.secondSectionTitle(), Environment.getInstance().getStyle(), index, panel), 4, 0, 1, 3);
    grid.add(pathField, 6, 0);
    grid.add(revisionField, 8, 0, 1, 3);
    return panel;
  }

  @Override
  public void bindListener(@NotNull OptionsModel listener) {
    daysSpinner.addListener(listener);
    pathField.addListener(listener);
    revisionField.addListener(listener);
  }

  public void loadSettings(IntervalSettings settings) {
    // Integer division drops any remainder: a stored interval of 150 shows as 2 and would save
    // back as 120.
    daysSpinner.setValue(settings.getInterval() / 60);
    pathField.setValue(settings.getPath());
    revisionField.setSelected(settings.isRevisionOption());
  }

  public void saveSettings(IntervalSettings settings) throws ConfigException {
    // The interval is stored before the path is checked, so when getValidValue returns null and
    // the ConfigException is thrown, the new interval is already set.
    settings.setInterval(daysSpinner.getValue() * 60);
    String path = pathField.getValidValue();
    if (path == null) {
      throw new ConfigException(pathField, "Please enter a valid '" + UiTexts.pathLabel() + "'");
    }
    settings.setPath(path);
    settings.setRevisionOption(revisionField.isSelected());
  }

  private Composite createDaysRow(Composite parent) {
    Composite panel = SwtUtil.createComposite(parent);
    // The lower bound is 1 when Describer.isEnabled() is true and 0 otherwise; the upper bound is
    // always 180.
    daysSpinner = new SpinnerField(UiTexts.intervalLabel(), panel, Describer.isEnabled() ? 1 : 0, 180);
    Label label = SwtUtil.createLabel(UiTexts.intervalUnit(), panel);
    GridBuilder grid = GridBuilder.create(panel);
    grid.addColumn();
    grid.addGapColumn();
    grid.addColumn();
    grid.addGapColumn();
    grid.addColumn();
    grid.addRow();
    grid.add(daysSpinner.getSpinner(), 0, 0);
    grid.add(label, 0, 4, false, true, false, false);
    return panel;
  }
}
