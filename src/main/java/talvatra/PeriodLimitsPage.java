/*
 * Builds a panel with two bounded spinners, a day count from 1 to 9999 and a revision limit from 1
 * to 1000, and copies their values to and from a PeriodSettings. createControl must run before any
 * other method, because it creates both fields the others use, and it fills them with the defaults
 * of a fresh PeriodSettings. Both rows pass the same ChoiceModel to addGroupedColumn for their
 * spinner column.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

public final class PeriodLimitsPage implements ValidatingPanel {
  private SpinnerField daysField;
  private SpinnerField revisionField;

  @Override
  public void validate(@NotNull EditorEvent e) throws ValidationException {
    // The event is compared by reference with each field's spinner; an event from neither spinner
    // passes with no check.
    if (e == daysField.getSpinner()) {
      daysField.validate("Please enter a valid day count.");
    }
    else if (e == revisionField.getSpinner()) {
      revisionField.validate("Please enter a valid revision limit.");
    }
  }

  /**
   * Defaults come from a new PeriodSettings, so the fields show its initial values, 31 days and 50
   * revisions.
   */
  public void resetDefaults() {
    PeriodSettings p = new PeriodSettings();
    daysField.setValue(p.getPeriodDays());
    revisionField.setValue(p.getRevisionUpperLimit());
  }

  public void loadFrom(PeriodSettings p) {
    daysField.setValue(p.getPeriodDays());
    revisionField.setValue(p.getRevisionUpperLimit());
  }

  /**
   * Days are written before the revision limit is validated, so a ConfigException from the second
   * field leaves the new day count already stored.
   */
  public void saveTo(PeriodSettings p) throws ConfigException {
    p.setPeriodDays(daysField.getValidValue());
    p.setRevisionUpperLimit(revisionField.getValidValue());
  }

  /**
   * Copies the raw spinner values with no validation and no ConfigException.
   */
  public void saveUnchecked(PeriodSettings p) {
    p.setPeriodDays(daysField.getValue());
    p.setRevisionUpperLimit(revisionField.getValue());
  }

  public Control createControl(Composite parent) {
    Composite panel = SwtUtil.createComposite(parent);
    ChoiceModel challenge = new ChoiceModel();
    Control days = createDaysRow(challenge, panel);
    Control limit = createRevisionRow(challenge, panel);
    // Called only after both rows exist, because it writes into daysField and revisionField.
    resetDefaults();
    GridBuilder grid = GridBuilder.create(panel);
    grid.addFillColumn();
    grid.addRow();
    grid.addGapRow();
    grid.addRow();
    // Row 0 holds the day row and row 2 the revision row, with the gap row at 1 between them.
    grid.add(days, 0, 0);
    grid.add(limit, 2, 0);
    return panel;
  }

  public void bindListener(OptionsModel listener) {
    daysField.addListener(listener);
    revisionField.addListener(listener);
  }

  public void registerValidators(FieldBinder binder) {
    binder.bind(daysField.getSpinner(), this);
    binder.bind(revisionField.getSpinner(), this);
  }

  private Control createDaysRow(ChoiceModel challenge, Composite parent) {
    Composite panel = SwtUtil.createComposite(parent);
    daysField = new SpinnerField(UiTexts.daysLabel(), panel, 1, 9999);
    Label label = SwtUtil.createLabel(UiTexts.daysUnit(), panel);
    GridBuilder grid = GridBuilder.create(panel);
    grid.addGroupedColumn(0, challenge);
    grid.addGapColumn();
    grid.addColumn();
    grid.addGapColumn();
    grid.addColumn();
    grid.addRow();
    grid.add(daysField.getSpinner(), 0, 0);
    // The unit label sits in column 4, after the spinner column and two gap columns.
    grid.add(label, 0, 4, false, true, false, false);
    return panel;
  }

  private Control createRevisionRow(ChoiceModel challenge, Composite parent) {
    Composite panel = SwtUtil.createComposite(parent);
    revisionField = new SpinnerField(UiTexts.revisionLimitLabel(), panel, 1, 1000);
    Label label = SwtUtil.createLabel(UiTexts.revisionLimitUnit(), panel);
    GridBuilder grid = GridBuilder.create(panel);
    grid.addGroupedColumn(0, challenge);
    grid.addGapColumn();
    grid.addColumn();
    grid.addGapColumn();
    grid.addColumn();
    grid.addRow();
    grid.add(revisionField.getSpinner(), 0, 0);
    grid.add(label, 0, 4, false, true, false, false);
    return panel;
  }
}
