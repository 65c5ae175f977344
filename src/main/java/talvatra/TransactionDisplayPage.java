/*
 * Builds a panel of four check boxes for author, file count, time and trunk/branch/tag, and copies
 * their states to and from a TransactionDisplaySettings. createControl must run first, since it
 * creates every box the other methods touch. The trunk/branch/tag box comes from the injected
 * CheckBoxFactory rather than the CheckBox constructor.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class TransactionDisplayPage {
  private final CheckBoxFactory context;
  private CheckBox authorCheck;
  private CheckBox fileCountCheck;
  private CheckBox timeCheck;
  private CheckBox trunkBranchTagCheck;

  public TransactionDisplayPage(@NotNull CheckBoxFactory context) {
    this.context = context;
  }

  public Control createControl(Composite parent) {
    Composite panel = SwtUtil.createComposite(parent);
    authorCheck = new CheckBox(UiTexts.authorCheckLabel(), panel);
    fileCountCheck = new CheckBox(UiTexts.fileCountCheckLabel(), panel);
    timeCheck = new CheckBox(UiTexts.timeCheckLabel(), panel);
    trunkBranchTagCheck = context.createCheckBox(UiTexts.trunkBranchTagCheckLabel(), panel);
    GridBuilder grid = GridBuilder.create(panel);
    grid.addLabelColumn();
    grid.addGapColumn();
    grid.addFillColumn();
    grid.addRow();
    grid.addGapRow();
    grid.addRow();
    grid.addGapRow();
    grid.addRow();
    grid.addGapRow();
    grid.addRow();
    // The title sits in the label column of row 0, and the four boxes stack in the fill column on
    // rows 0, 2, 4 and 6.
    grid.add(TextFactory.createTitleLabel(UiTexts.transactionDisplayTitle(), panel), 0, 0);
    grid.add(authorCheck, 0, 2);
    grid.add(fileCountCheck, 2, 2);
    grid.add(timeCheck, 4, 2);
    grid.add(trunkBranchTagCheck, 6, 2);
    return panel;
  }

  public void bindListener(OptionsModel listener) {
    authorCheck.addListener(listener);
    fileCountCheck.addListener(listener);
    timeCheck.addListener(listener);
    trunkBranchTagCheck.addListener(listener);
  }

  public void loadSettings(TransactionDisplaySettings s) {
    authorCheck.setSelected(s.isShowAuthor());
    fileCountCheck.setSelected(s.isShowFileCount());
    timeCheck.setSelected(s.isShowTime());
    trunkBranchTagCheck.setSelected(s.isShowTrunkBranchTag());
  }

  public void saveSettings(TransactionDisplaySettings s) {
    s.setShowAuthor(authorCheck.isSelected());
    s.setShowFileCount(fileCountCheck.isSelected());
    s.setShowTime(timeCheck.isSelected());
    // The trunk/branch/tag choice is saved only while its box is editable; otherwise the stored
    // value stays unchanged.
    if (trunkBranchTagCheck.isEditable()) {
      s.setShowTrunkBranchTag(trunkBranchTagCheck.isSelected());
    }
  }
}
