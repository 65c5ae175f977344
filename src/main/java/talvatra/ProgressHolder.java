package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Holds the progress bar and the progress label.
 */
final class ProgressHolder implements ProgressScope {
  /**
   * The fixed key lets every setText call replace the same status entry instead of adding new
   * ones.
   */
  private static final Comparable statusKey = new OrderKey(1);
  private StatusSetter statusText;
  private TransferPanel transferPanel;

  @Override
  public void setText(String text) {
    statusText.setText(statusKey, text);
  }

  @Override
  public void updateTransfer(long current, long total) {
    transferPanel.setRange(current, total);
  }

  /**
   * Gets the progress view.
   *
   * @return progress label
   */
  public ProgressView getStatus() {
    return transferPanel;
  }

  /**
   * Creates the SWT component representing holding the progress bar and
   * the status label.
   *
   * @param tgtParent     control parent
   * @return control representing the progress bar and the label
   */
  public Control createControl(final Composite tgtParent) {
    // Both fields are assigned here; setText, updateTransfer, getStatus and refresh depend on it
    // being called first.
    final ControlFactory helper = new ControlFactory(tgtParent);
    statusText = helper.addStatus(LabelStyle.getDefault());
    transferPanel = new TransferPanel(helper.getComposite());
    helper.addWidget(transferPanel);
    return helper.getControl();
  }

  /**
   * Forces the labels and the progress bar of this holder to update.
   */
  public void refresh() {
    transferPanel.reset();
  }
}
