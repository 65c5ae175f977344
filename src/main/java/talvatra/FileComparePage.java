/*
 * Settings page that pairs a FileCompareView with a check box for ignoring the binary MIME type,
 * both backed by one BinaryMimeSettings. createControl builds the widgets and must run before the
 * other calls. loadOptions registers both widgets, showFile copies the settings in and collectFile
 * copies them back, each passing to the view first.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public class FileComparePage implements SettingsPage {
  private final FileCompareView fileCompareView;
  private CheckBox warningBox;

  /**
   * contextType is only handed on to the FileCompareView.
   */
  public FileComparePage(DialogDisplayer dialogDisplayer, int contextType) {
    this.fileCompareView = new FileCompareView(dialogDisplayer, contextType);
  }

  @Override
  public String getTitle() {
    return "File Compare";
  }

  @Override
  @NotNull
  public Control createControl(@NotNull Composite parent) {
    Composite composite = WidgetFactory.createComposite(parent);

    Control leftComposite = this.fileCompareView.createControl(composite);
    this.warningBox = new CheckBox(UiStrings.getBinaryMimeTypeOptionLabel(), composite);

    // One fill column: the view takes the growing row 0, and the check box sits in row 2 after a
    // small gap.
    GridBuilder gridBuilder = GridBuilder.create(composite);
    gridBuilder.addFillColumn();
    gridBuilder.addGrowingRow();
    gridBuilder.addSmallGap();
    gridBuilder.addRow();
    gridBuilder.add(leftComposite, 0, 0);
    gridBuilder.add(this.warningBox, 2, 0);

    return composite;
  }

  @Override
  public void loadOptions(@NotNull OptionsModel options) {
    this.fileCompareView.register(options);
    this.warningBox.register(options);
  }

  public void showFile(BinaryMimeSettings file) {
    this.fileCompareView.showFile(file);
    this.warningBox.setSelected(file.isIgnoreBinaryMimeType());
  }

  public void collectFile(BinaryMimeSettings file) {
    this.fileCompareView.collectFile(file);
    file.setIgnoreBinaryMimeType(this.warningBox.isSelected());
  }
}
